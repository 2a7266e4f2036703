/*
 * Forwards the reload of the search's global lists to CabinOptions.load, passing the completion
 * callback through unchanged.
 */
package com.dalrotia.mdp.shared.info.search

import app.data.source.mapping.CabinOptions

/** The search's global lists (cabin classes, passenger types), which a deal may have narrowed. */
object SearchConfigurator {
    /** Reloads them from the config, then runs [onDone]. */
    fun initSearchGlobalList(onDone: () -> Unit) {
        CabinOptions.load(onDone)
    }
}
