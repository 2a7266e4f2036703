/*
 * Plain Button subclass whose only change is to show its text in the case it was given, not forced
 * to capitals.
 */
package com.dalrotia.mdp.uiKitCommon.actionbutton

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

/**
 * The app's call-to-action button; screens set its text and theme style.
 */
class ActionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Button(context, attrs) {

    init {
        isAllCaps = false
    }
}
