/*
 * Pop-exit transition for the pairing start destination that ignores the scope and returns the
 * ExitTransition given at construction, the same instance each call.
 */
package com.zenvitra.palma

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

internal class PairingStartPopExitTransition(
    private val slideOutHorizontally: ExitTransition,
) : (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): ExitTransition = slideOutHorizontally
}
