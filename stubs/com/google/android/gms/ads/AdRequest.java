// Stand-in for the AdMob interstitial (see InterstitialAd): the request that a load takes.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
