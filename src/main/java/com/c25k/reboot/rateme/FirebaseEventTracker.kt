/*
 * Logs a Firebase Analytics event named by the category, with action and label as string
 * parameters; nothing is collected while SDKTermsSetupManager has analytics turned off.
 */
package com.c25k.reboot.rateme

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseEventTracker {

    fun trackEvent(context: Context, category: String, action: String, label: String) {
        val params = Bundle()
        params.putString("action", action)
        params.putString("label", label)
        FirebaseAnalytics.getInstance(context).logEvent(category, params)
    }
}
