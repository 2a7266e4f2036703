/*
 * Turns a config string of allowed record locator lengths into a RecLocConfig, and checks text
 * against those lengths.
 */
package app.trip.recloc

import app.data.model.config.RecLocConfig

fun String.getRecLocConfig(): RecLocConfig {
    val recLocMaxLengthList: ArrayList<Int> = ArrayList<Int>()
    return RecLocConfig(0, recLocMaxLengthList).let {
        // A single length, or several lengths separated by "|" where the largest is the max length
        val value: Int = if (this.isNotEmpty()) {
            if (!this.contains("|")) {
                recLocMaxLengthList.add(this.toInt())
                this.toInt()
            } else {
                // Trailing empty parts are dropped, so "6|8|" gives [6, 8]. An inner empty part,
                // as in "6||8", still throws.
                this.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().forEach {
                    recLocMaxLengthList.add(it.toInt())
                }
                recLocMaxLengthList.maxOrNull()!!
            }
        }
        else 0
        it.recLocMaxLength = value
        it.recLocMaxLengthList = recLocMaxLengthList
        it
    }
}

/**
 * The check is true only when the text is non-empty and its length equals one of the listed
 * lengths. An empty list always gives false.
 */
fun CharSequence.isValidRecLoc(recLocLengthList: ArrayList<Int>) =
    this.isNotEmpty() && recLocLengthList.any {
        this.length == it
    }
