package app.home.model.dynamic

/** A block of the home screen the config can switch on ("dynamicHomeCard"): its name, place and state. */
data class DynamicView(
    val name: String = "",
    val order: Int = 0,
    val isEnabled: Boolean = false,
    val isDefault: Boolean = false
)
