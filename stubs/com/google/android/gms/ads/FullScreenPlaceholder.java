package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * The stand-in's own full-screen ad (see AdRequest): a plain grey screen that Back closes, which
 * tells the ad's callback, if any, that it was dismissed.
 */
public final class FullScreenPlaceholder {

    private FullScreenPlaceholder() {
    }

    public static void show(Activity activity, FullScreenContentCallback callback) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        if (callback != null) {
            dialog.setOnDismissListener(shown -> callback.onAdDismissedFullScreenContent());
        }
        dialog.show();
    }
}
