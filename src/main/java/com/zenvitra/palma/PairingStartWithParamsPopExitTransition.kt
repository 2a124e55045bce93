/*
 * Pop-exit transition for the pairing start route with parameters that ignores the scope and
 * returns the ExitTransition given at construction, every time.
 */
package com.zenvitra.palma

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

internal class PairingStartWithParamsPopExitTransition(
    private val slideOutHorizontally: ExitTransition,
) : (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): ExitTransition = slideOutHorizontally
}
