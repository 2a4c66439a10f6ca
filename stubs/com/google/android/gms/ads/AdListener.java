package com.google.android.gms.ads;

/**
 * Stand-in for a banner's listener (see AdRequest).
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
