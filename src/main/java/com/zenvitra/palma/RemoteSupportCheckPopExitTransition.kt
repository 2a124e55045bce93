/*
 * Pop-exit transition for the remote support check destination that ignores the scope and returns
 * the ExitTransition given at construction, the same instance each call.
 */
package com.zenvitra.palma

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

internal class RemoteSupportCheckPopExitTransition(
    private val slideOutHorizontally: ExitTransition,
) : (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): ExitTransition = slideOutHorizontally
}
