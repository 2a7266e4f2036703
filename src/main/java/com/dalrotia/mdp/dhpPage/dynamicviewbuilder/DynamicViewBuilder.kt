/*
 * Turns the dynamic-home JSON into DynamicView objects and sends it two ways: the raw text to the
 * analytics SDK and the parsed list to the store.
 */
package com.dalrotia.mdp.dhpPage.dynamicviewbuilder

import android.app.Activity
import app.bus.EventBus
import app.home.model.dynamic.DynamicView
import app.mobile.android.home.redux.actions.DynamicViewsEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import core.shared.mobile.analytics.Analytics

/**
 * Builds the dynamic home cards the config describes (key dynamicHomeCard, a JSON list of views):
 * they are handed to the analytics SDK's dynamic home and dispatched to the store as a
 * DynamicViewsEvent. An empty config builds nothing.
 */
class DynamicViewBuilder {
    companion object {
        fun build(activity: Activity, json: String?) {
            if (json.isNullOrEmpty()) return
            // Analytics gets the text before parsing, so malformed JSON still reaches it; Gson
            // then throws JsonSyntaxException and nothing is dispatched.
            Analytics.updateDynamicHome(activity, json)
            val views: ArrayList<DynamicView> = Gson().fromJson(json, object : TypeToken<ArrayList<DynamicView>>() {}.type)
            EventBus.getStore().dispatch(DynamicViewsEvent(views))
        }
    }
}
