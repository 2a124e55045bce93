/*
 * Gives the All Devices screen its enter animation, always returning the slide-in passed to the
 * constructor.
 */
package com.zenvitra.palma

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

internal class AllDevicesEnterTransition(
    private val slideInHorizontally: EnterTransition,
) : (AnimatedContentScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * The scope goes unread, so every navigation uses the same transition.
     */
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): EnterTransition = slideInHorizontally
}
