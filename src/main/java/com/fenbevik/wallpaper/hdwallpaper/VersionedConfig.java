package com.fenbevik.wallpaper.hdwallpaper;

/**
 * Node under the remote config path: the config's version and its body.
 */
public class VersionedConfig {

    public long presley;
    public RemoteConfig lymph;

}
