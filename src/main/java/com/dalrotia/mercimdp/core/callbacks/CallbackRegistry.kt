package com.dalrotia.mercimdp.core.callbacks

import java.lang.ref.WeakReference

/** Holds weakly the callbacks to run again when the configuration is reloaded. */
class CallbackRegistry {
    companion object {
        private val listeners = ArrayList<WeakReference<() -> Unit>>()

        fun addListener(listener: WeakReference<() -> Unit>) {
            listeners.add(listener)
        }
    }
}
