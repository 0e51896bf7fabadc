/*
 * Sets out what the dot animation needs: a value per dot and a way to start it. The parameters of
 * its one animation type are handed through the internal getters to an implementation of the
 * interface.
 */
package ai.valretia.presentation.widgets

import androidx.compose.animation.core.*
import kotlinx.coroutines.CoroutineScope

/** The values, one per dot, that move the loading indicator. */
interface LoadingIndicatorState {
    /**
     * Gives the current vertical offset of the dot at index, in dp.
     */
    operator fun get(index: Int): Float

    /**
     * The animation lives as long as the given scope; LoadingIndicator passes its LaunchedEffect
     * scope.
     */
    fun start(animationType: AnimationType, scope: CoroutineScope)
}

/** BOUNCE lifts a dot by 6 dp and drops it, 300 ms each way, each dot 100 ms after the one before. */
enum class AnimationType(val initialValue: Float, val targetValue: Float, val durationMillis: Int, val delayMillis: Int) {
    BOUNCE(0f, -6f, 300, 100)
}

internal fun getInitialValue(animationType: AnimationType) = animationType.initialValue

internal fun getTargetValue(animationType: AnimationType) = animationType.targetValue

/**
 * A tween given only a duration has no delay and uses FastOutSlowInEasing, so any per-dot stagger
 * must come from getAnimationDelay.
 */
internal fun getAnimationSpec(animationType: AnimationType): DurationBasedAnimationSpec<Float> =
    tween(animationType.durationMillis)

internal fun getAnimationDelay(animationType: AnimationType) = animationType.delayMillis
