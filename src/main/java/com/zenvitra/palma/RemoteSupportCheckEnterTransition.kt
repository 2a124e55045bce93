/*
 * Enter transition for the remote support check destination that ignores the scope and returns the
 * EnterTransition given at construction, the same instance on every call.
 */
package com.zenvitra.palma

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

class RemoteSupportCheckEnterTransition(
        private val slideInHorizontally: EnterTransition
): Function1<AnimatedContentScope<NavBackStackEntry>, EnterTransition> {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): EnterTransition {
        return slideInHorizontally
    }
}
