// Stand-in for the Facebook Audience Network interstitial (see InterstitialAd): an ad.
package com.facebook.ads;

public interface Ad {
}
