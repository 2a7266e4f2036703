/*
 * Keeps a process-wide list of listeners. register appends, allows duplicates and never removes.
 * broadcast calls the listeners synchronously on the caller's thread.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

/** Holds the listeners registered for app-wide text messages. */
object Broadcaster {
    private val listeners = mutableListOf<(String) -> Unit>()

    fun register(listener: (String) -> Unit) {
        listeners.add(listener)
    }

    /** Hands [message] to every registered listener, in the order they registered. */
    fun broadcast(message: String) {
        listeners.forEach { it(message) }
    }
}
