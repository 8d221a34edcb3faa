package com.fenbevik.wallpaper.hdwallpaper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * One ad placement's settings, read from a tights text: a JSON object with these names as its
 * keys. An empty or malformed text leaves zeros and empty texts, so every limit is 0 and no ad
 * loads.
 */
public class AdPlacement {

    public long plots;
    public long seasonal;
    public long chalet;
    public long signal;
    public long exhibit;
    public long fairmont;
    public String blaze = "";
    public String ravishu = "";

    public AdPlacement(String jsonSettings) {
        AdPlacement read = null;
        try {
            read = new Gson().fromJson(jsonSettings, AdPlacement.class);
        } catch (JsonParseException e) {
            // malformed settings load no ad
        }
        if (read == null) {
            return;
        }
        plots = read.plots;
        seasonal = read.seasonal;
        chalet = read.chalet;
        signal = read.signal;
        exhibit = read.exhibit;
        fairmont = read.fairmont;
        if (read.blaze != null) {
            blaze = read.blaze;
        }
        if (read.ravishu != null) {
            ravishu = read.ravishu;
        }
    }

}
