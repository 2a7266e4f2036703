/*
 * Holds one configured button. The second constructor turns a Java call with a default mask into
 * the primary one: bit values run from 1 for id to 128 for data, so mask 5 nulls id and
 * destination and keeps the rest.
 */
package app.core.common.data.model.button

/**
 * A bottom-bar tab or "more" entry of the config "customButtons", read with Gson (the property
 * names are the JSON keys), or a screen to open: [type] names the screen (HOME, BOOKFLIGHT,
 * RETRIEVE, MORE, CUSTOM…, VIEWPROFILE…); a CUSTOM one opens [action] with [data], a JSON text
 * such as {"url": …}.
 */
class CustomButton(
    val id: String? = null,
    val index: Int = 0,
    destination: String? = null,
    val title: String? = null,
    val action: String? = null,
    val image: String? = null,
    val order: Int = 0,
    val data: String? = null
) {
    /**
     * The destination argument is kept only as type; there is no destination property.
     */
    val type: String? = destination

    /** For Java callers: each bit set in [mask] gives that parameter its default. */
    constructor(
        id: String?, index: Int, destination: String?, title: String?, action: String?,
        image: String?, order: Int, data: String?, mask: Int, marker: Any?
    ) : this(
        if (mask and 1 != 0) null else id,
        if (mask and 2 != 0) 0 else index,
        if (mask and 4 != 0) null else destination,
        if (mask and 8 != 0) null else title,
        if (mask and 16 != 0) null else action,
        if (mask and 32 != 0) null else image,
        if (mask and 64 != 0) 0 else order,
        if (mask and 128 != 0) null else data
    )
}
