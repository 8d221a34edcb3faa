package com.fenbevik.wallpaper.hdwallpaper;

/**
 * Body of the remote config. The database and Gson map it by its public fields, and each tights
 * text holds one ad placement's settings (see AdPlacement).
 */
public class RemoteConfig {

    public long khajit;
    public long saab;
    public long clicked;
    public long cooperate;
    public long guns;
    public String move;
    public String kathleen;
    public String analyse;
    public String foley;
    public String tights11;
    public String tights12;
    public String tights21;
    public String tights22;
    public String tights31;
    public String tights32;
    public String tights41;
    public String tights42;

}
