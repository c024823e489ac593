/*
 * Logs named analytics events without parameters, and does nothing when no FirebaseAnalytics
 * instance is given. Two event-name constants are defined here.
 */
package com.mividor.sprayer.util

import com.google.firebase.analytics.FirebaseAnalytics

object MividorFirebaseUtils {
    const val SW_APP_CLICK = "sw_links"
    const val SUCCESSFUL_CONNECTION_EVENT = "links_to_sprayer"

    fun sendEvent(analytics: FirebaseAnalytics?, eventName: String) {
        analytics?.let { firebaseAnalytics ->
            firebaseAnalytics.logEvent(eventName, null)
        }
    }

}
