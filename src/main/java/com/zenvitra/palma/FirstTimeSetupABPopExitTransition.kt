/*
 * Pop-exit transition that returns the ExitTransition handed to its constructor and ignores the
 * scope, so every call gets the same instance.
 */
package com.zenvitra.palma

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

internal class FirstTimeSetupABPopExitTransition(
    private val slideOutHorizontally: ExitTransition,
) : (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): ExitTransition = slideOutHorizontally
}
