package com.dalrotia.mercimdp.navigation

import com.travel.app.base.storage.DatabaseStore

/**
 * Gets the stored timetable before the restart empties the store, and writes it back afterwards,
 * so the timetable outlives the restart.
 */
object TimeTableSaver : (String?) -> Unit {
    override fun invoke(value: String?) {
        if (value != null) {
            DatabaseStore.addOrUpdateData("TIME_TABLE", value)
        }
    }
}
