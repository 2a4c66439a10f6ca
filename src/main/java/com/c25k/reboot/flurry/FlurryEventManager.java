package com.c25k.reboot.flurry;

import android.content.Context;

import com.c25k.reboot.BuildConfig;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.flurry.android.FlurryAgent;

public class FlurryEventManager {

    public static void init(Context context) {
        FlurryAgent.init(context, BuildConfig.FLURRY_API_KEY);
        updateFlurryState();
    }

    /**
     * Flurry collects data only after the user accepted its terms ("terms_flurry" is 1).
     */
    public static void updateFlurryState() {
        FlurryAgent.setDataCollectionEnabled(SharedPreferencesUtils.getInstance().get("terms_flurry", -1) == 1);
    }
}
