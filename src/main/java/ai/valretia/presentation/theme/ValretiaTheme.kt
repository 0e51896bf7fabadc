/*
 * Wraps content in MaterialTheme's default colours, which the widgets read through
 * MaterialTheme.colorScheme.
 */
package ai.valretia.presentation.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun ValretiaTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
