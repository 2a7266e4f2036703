/*
 * addListener appends each weak reference, duplicates included, to one list in the companion
 * object, shared by the whole process.
 */
package com.dalrotia.mercimdp.core.callbacks

import java.lang.ref.WeakReference

/** Holds the callbacks weakly. */
class CallbackRegistry {
    companion object {
        private val listeners = ArrayList<WeakReference<() -> Unit>>()

        fun addListener(listener: WeakReference<() -> Unit>) {
            listeners.add(listener)
        }
    }
}
