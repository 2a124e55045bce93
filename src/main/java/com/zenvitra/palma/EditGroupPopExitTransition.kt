/*
 * Pop-exit transition that ignores the scope and returns the ExitTransition supplied at
 * construction, so every call gets the same instance.
 */
package com.zenvitra.palma

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

class EditGroupPopExitTransition(
        private val slideOutHorizontally: ExitTransition
): Function1<AnimatedContentScope<NavBackStackEntry>, ExitTransition> {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): ExitTransition {
        return slideOutHorizontally
    }
}
