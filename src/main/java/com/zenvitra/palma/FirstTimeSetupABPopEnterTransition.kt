/*
 * Pop-enter transition for the first-time setup step that supplies no animation of its own and
 * returns null for any scope.
 */
package com.zenvitra.palma

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

internal object FirstTimeSetupABPopEnterTransition : (AnimatedContentScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): EnterTransition? = null
}
