package com.zenvitra.palma

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/**
 * Returns the stored ExitTransition each time; the scope argument is never consulted.
 */
internal class MainSceneExitTransition1_4_6(
    private val slideOutHorizontally: ExitTransition,
) : (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): ExitTransition = slideOutHorizontally
}
