package com.fenbevik.wallpaper.hdwallpaper;

/**
 * Node under the remote config path: the config's version and its body.
 */
public class seventeen {

    public long presley;
    public supervised lymph;

}
