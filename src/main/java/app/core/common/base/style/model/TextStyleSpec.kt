package app.core.common.base.style.model

/** A theme text style: font (an asset path or a family name; "" for none), size in sp (0 for none) and colours. */
data class TextStyleSpec(val fontFamily: String, val fontSize: Float, val colors: List<String>)
