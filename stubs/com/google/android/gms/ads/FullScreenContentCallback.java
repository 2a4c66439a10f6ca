package com.google.android.gms.ads;

/**
 * Stand-in for a full-screen ad's display callback (see AdRequest).
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
