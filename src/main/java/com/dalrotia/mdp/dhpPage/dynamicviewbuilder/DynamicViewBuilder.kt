package com.dalrotia.mdp.dhpPage.dynamicviewbuilder

import android.app.Activity
import core.shared.mobile.analytics.Analytics

/**
 * Builds the dynamic home cards the config describes (key dynamicHomeCard, a JSON text): they are
 * handed to the analytics SDK's dynamic home. An empty config builds nothing.
 */
class DynamicViewBuilder {
    companion object {
        fun build(activity: Activity, json: String?) {
            if (!json.isNullOrEmpty()) Analytics.updateDynamicHome(activity, json)
        }
    }
}
