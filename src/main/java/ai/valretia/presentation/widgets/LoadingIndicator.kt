/*
 * Draws the loading dots as a row of small circles. Each circle is moved vertically by the value
 * the state object holds for its index.
 */
package ai.valretia.presentation.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.*

/** Three dots that bounce one after another. */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    // remember keeps one state object across recompositions, so redraws do not restart the
    // animation.
    val state = remember { LoadingIndicatorStateImpl() }
    // Keyed on that object, the effect starts the animation once on entering composition and
    // cancels its coroutine when the indicator leaves.
    LaunchedEffect(state) { state.start(AnimationType.BOUNCE, this) }
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        repeat(LOADING_INDICATOR_ARRAY_SIZE) { index ->
            Box(
                Modifier
                    .offset { IntOffset(0, state[index].dp.roundToPx()) }
                    .size(8.dp)
                    .background(MaterialTheme.colorScheme.primary, CircleShape)
            )
        }
    }
}
