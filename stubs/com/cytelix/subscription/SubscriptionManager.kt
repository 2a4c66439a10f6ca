/*
 * Stand-in for the maker's subscription (billing) library (not served): no purchase can be made,
 * so the user stays unpaid. It keeps the initializer that the app starts it with.
 */
package com.cytelix.subscription

import android.app.Activity
import android.content.Context

object SubscriptionManager {

    private var initializer: SubscriptionInitializer? = null

    fun init(initializer: SubscriptionInitializer, activity: Activity?) {
        this.initializer = initializer
    }
}

/** The app's side of the library. */
interface SubscriptionInitializer {

    fun getContext(): Context
}
