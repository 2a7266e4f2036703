@file:JvmName("ParamParser")

package app.search.dx

// Reads the int value of the first "key=value" pair matching key in a "|" separated list, or -1.
fun parseIntParam(parameterVal: String, key: String): Int {
    val params = parameterVal.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    for (currParam in params) {
        val paramParts = currParam.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (paramParts.size == 2 && paramParts[0].equals(key, ignoreCase = true)) {
            return Integer.parseInt(paramParts[1])
        }
    }
    return -1
}
