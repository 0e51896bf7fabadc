package ai.valretia.domain.models

/** The chat's colours as hex strings, and whether the branding row is hidden. */
data class Theme(
    val colorHex: String,
    val textColorHex: String,
    val removeBranding: Boolean
)
