package com.dalrotia.mdp.uiKitCommon.toggleview

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch

/**
 * An on/off switch with its label as text.
 */
class ToggleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Switch(context, attrs)
