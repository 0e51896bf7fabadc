/*
 * Runs three staggered float animations for a loading indicator. start launches one coroutine per
 * slot in the caller's scope, and each coroutine writes its frames into that slot's Compose state.
 * get reads the current value, so composables that read it recompose on every frame.
 */
package ai.valretia.presentation.widgets

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal const val LOADING_INDICATOR_ARRAY_SIZE = 3

internal class LoadingIndicatorStateImpl : LoadingIndicatorState {

    /**
     * Every slot starts at 0f, so get returns 0f until start's animations write their first frame.
     */
    private val animatedValues =
        List(LOADING_INDICATOR_ARRAY_SIZE) { mutableStateOf(0f) }

    /**
     * The index must be in 0 until LOADING_INDICATOR_ARRAY_SIZE, or the list lookup throws.
     */
    override operator fun get(index: Int): Float {
        return animatedValues[index].value
    }

    override fun start(animationType: AnimationType, scope: CoroutineScope) {
        repeat(LOADING_INDICATOR_ARRAY_SIZE) { index ->
            scope.launch {
                val initialValue = getInitialValue(animationType)
                val targetValue = getTargetValue(animationType)
                // Each value starts later than the previous one by the animation delay
                val incrementalAnim = infiniteRepeatable<Float>(
                    animation = getAnimationSpec(animationType),
                    repeatMode = RepeatMode.Reverse,
                    initialStartOffset = StartOffset(getAnimationDelay(animationType) * index),
                )
                // The spec repeats forever, so animate stays suspended until the scope is
                // cancelled. RepeatMode.Reverse makes each slot swing from the initial value to
                // the target and back again.
                animate(
                    initialValue = initialValue,
                    targetValue = targetValue,
                    animationSpec = incrementalAnim,
                ) { value, _ ->
                    animatedValues[index].value = value
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LoadingIndicatorStateImpl

        // Two instances are equal only when their lists of state holders are equal.
        if (animatedValues != other.animatedValues) return false

        return true
    }

    override fun hashCode(): Int {
        return animatedValues.hashCode()
    }
}
