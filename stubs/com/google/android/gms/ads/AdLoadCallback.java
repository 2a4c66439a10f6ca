package com.google.android.gms.ads;

/**
 * Stand-in for a full-screen ad's load callback (see AdRequest).
 */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
