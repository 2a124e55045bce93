/*
 * A fixed enter animation for this route that the navigation graph can take as a plain function of
 * the scope.
 */
package com.zenvitra.palma

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

/**
 * Returns the constructor's EnterTransition unchanged, whatever the AnimatedContentScope holds.
 */
internal class FirstTimeSetupABEnterTransition(
    private val slideInHorizontally: EnterTransition,
) : (AnimatedContentScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * Each call returns the same instance, so two navigations both get the one EnterTransition
     * passed in.
     */
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): EnterTransition = slideInHorizontally
}
