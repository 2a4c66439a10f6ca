package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for a banner size in dp (see AdRequest).
 */
public class AdSize {

    private static final int MIN_ADAPTIVE_HEIGHT = 50;
    private static final int MAX_ADAPTIVE_HEIGHT = 90;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A banner as wide as given, in the proportions of the standard 320x50 banner, between 50 and
     * 90 dp high.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = Math.round(width * 50f / 320f);
        return new AdSize(width, Math.max(MIN_ADAPTIVE_HEIGHT, Math.min(MAX_ADAPTIVE_HEIGHT, height)));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
