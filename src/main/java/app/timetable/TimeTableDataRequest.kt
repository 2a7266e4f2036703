/*
 * Works as a (String?) -> Unit callback: every call, a null text included, parses the text with
 * parseTimeTableData and the resources fixed at construction, then passes the result on.
 */
package app.timetable

import app.search.timetable.TimeTableData

/** Gets the stored TIME_TABLE text and hands on the timetable it gives (the default when none is stored). */
class TimeTableDataRequest(
    private val onTimeTableDataInitialized: (timeTableData: TimeTableData) -> Unit,
    private val res: TimeTableResources
) : (String?) -> Unit {
    override fun invoke(json: String?) {
        onTimeTableDataInitialized(parseTimeTableData(json, res))
    }
}
