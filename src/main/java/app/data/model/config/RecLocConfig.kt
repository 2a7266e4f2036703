package app.data.model.config

/** The booking reference lengths a site accepts ("6|8"): the longest and all of them. */
data class RecLocConfig(var recLocMaxLength: Int, var recLocMaxLengthList: ArrayList<Int>)
