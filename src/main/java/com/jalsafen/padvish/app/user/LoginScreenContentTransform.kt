/*
 * Picks the animation for a login UI state change by comparing the runtime classes of the old and
 * new states. Moving to a different state kind fades and slides the new content in after a 90 ms
 * delay over 220 ms, while the old content fades out. A change within one kind swaps the content
 * without animation.
 */
package com.jalsafen.padvish.app.user

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.togetherWith

internal object LoginScreenContentTransform :
    (AnimatedContentTransitionScope<LoginViewModel.LoginUiState>) -> ContentTransform {

    override fun invoke(scope: AnimatedContentTransitionScope<LoginViewModel.LoginUiState>): ContentTransform {
        return with(scope) {
            val is_change_main_item =
                initialState::class.java != targetState::class.java

            if (is_change_main_item == true)
                (fadeIn(animationSpec = tween(220, 90)) + slideInHorizontally(
                    animationSpec = tween(
                        220,
                        90
                    )
                )) togetherWith
                    // The 90 ms exit matches the enter delay, so old content has faded before new
                    // content appears.
                    fadeOut(animationSpec = tween(90))
            else
                EnterTransition.None togetherWith ExitTransition.None
        }
    }
}
