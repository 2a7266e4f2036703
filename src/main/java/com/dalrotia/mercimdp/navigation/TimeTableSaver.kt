/*
 * A stateless callback. A non-null timetable, even an empty string, is written back under
 * "TIME_TABLE" with addOrUpdateData. Only null is skipped.
 */
package com.dalrotia.mercimdp.navigation

import com.travel.app.base.storage.DatabaseStore

/**
 * Gets the stored timetable before the restart clears the app data (DatabaseCleaner), and writes
 * it back as it was.
 */
object TimeTableSaver : (String?) -> Unit {
    override fun invoke(value: String?) {
        if (value != null) {
            DatabaseStore.addOrUpdateData("TIME_TABLE", value)
        }
    }
}
