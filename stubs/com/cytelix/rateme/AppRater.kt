/*
 * Stand-in for the maker's rate-me library (not served): it keeps the rate cases and the dialog
 * factory that the app starts it with, and its interceptor proxy hands each rate or feedback
 * action to the interceptors added.
 */
package com.cytelix.rateme

import android.app.DialogFragment
import android.content.Context

object AppRater {

    private var rateCases: List<RateCase> = emptyList()
    private var dialogFactory: (() -> DialogFragment)? = null

    fun init(context: Context, rateCases: List<RateCase>, dialogFactory: () -> DialogFragment) {
        this.rateCases = rateCases
        this.dialogFactory = dialogFactory
    }
}

/** The dialog may be shown once the named event has happened `count` times. */
class RateCase(val event: String, val count: Int)

interface AppRaterActionsInterceptor {

    fun onRateTriggered()

    fun onFeedbackTriggered()
}

object AppRaterActionsInterceptorProxy : AppRaterActionsInterceptor {

    private val interceptors = mutableListOf<AppRaterActionsInterceptor>()

    fun addInterceptor(interceptor: AppRaterActionsInterceptor) {
        interceptors.add(interceptor)
    }

    override fun onRateTriggered() = interceptors.forEach { it.onRateTriggered() }

    override fun onFeedbackTriggered() = interceptors.forEach { it.onFeedbackTriggered() }
}
