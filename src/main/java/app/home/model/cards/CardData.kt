/*
 * Holds one home card as a mutable data class in which every field has a default (null text, zero
 * numbers), so a card can start empty and be filled in later. In the mask constructor, each
 * parameter's bit doubles from 1 in declaration order: mask 6 (bits 2 and 4) resets index to 0 and
 * title to null and keeps every other argument as given.
 */
package app.home.model.cards

/**
 * A home card: its id, title and subtitle, image and what a tap does (action, actionData such as
 * the URL to open, flowType).
 */
data class CardData(
    var id: String? = null,
    var index: Int = 0,
    var title: String? = null,
    var subtitle: String? = null,
    var imageUrl: String? = null,
    var action: String? = null,
    var actionData: String? = null,
    var flowType: String? = null,
    var category: String? = null,
    var name: String? = null,
    var description: String? = null,
    var order: Int = 0,
    var position: Int = 0
) {
    /**
     * Reads through to imageUrl and has no storage of its own, so setting imageUrl changes image
     * too.
     */
    val image: String? get() = imageUrl
    /**
     * Reads through to actionData, so the two always hold the same value.
     */
    val url: String? get() = actionData

    /** For Java callers: each bit set in [mask] gives that parameter its default. */
    constructor(
        id: String?, index: Int, title: String?, subtitle: String?, imageUrl: String?, action: String?,
        actionData: String?, flowType: String?, category: String?, name: String?, description: String?,
        order: Int, position: Int, mask: Int, marker: Any?
    ) : this(
        if (mask and 1 != 0) null else id,
        if (mask and 2 != 0) 0 else index,
        if (mask and 4 != 0) null else title,
        if (mask and 8 != 0) null else subtitle,
        if (mask and 16 != 0) null else imageUrl,
        if (mask and 32 != 0) null else action,
        if (mask and 64 != 0) null else actionData,
        if (mask and 128 != 0) null else flowType,
        if (mask and 256 != 0) null else category,
        if (mask and 512 != 0) null else name,
        if (mask and 1024 != 0) null else description,
        if (mask and 2048 != 0) 0 else order,
        if (mask and 4096 != 0) 0 else position
    )
}
