/*
 * Enter transition for the pairing start route with parameters that ignores the scope and returns
 * the EnterTransition given at construction, every time.
 */
package com.zenvitra.palma

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

internal class PairingStartWithParamsEnterTransition(
    private val slideInHorizontally: EnterTransition,
) : (AnimatedContentScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): EnterTransition = slideInHorizontally
}
