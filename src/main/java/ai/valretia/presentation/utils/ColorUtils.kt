/*
 * Turns the theme's hex strings into Compose colours; parseColor throws IllegalArgumentException
 * on unparseable text.
 */
package ai.valretia.presentation.utils

import androidx.compose.ui.graphics.Color

object ColorUtils {
    /** "#RRGGBB" or "#AARRGGBB" to a Color. */
    fun hexToColor(hex: String) = Color(android.graphics.Color.parseColor(hex))
}
