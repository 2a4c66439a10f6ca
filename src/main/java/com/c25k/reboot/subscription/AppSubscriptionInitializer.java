/*
 * Hands the subscription library the context given at construction, returning that same instance
 * on every call.
 */
package com.c25k.reboot.subscription;

import android.content.Context;

import com.cytelix.subscription.SubscriptionInitializer;

public class AppSubscriptionInitializer implements SubscriptionInitializer {

    private final Context context;

    public AppSubscriptionInitializer(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
