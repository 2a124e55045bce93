/*
 * Enter transition for the minor data share consent step that ignores the scope and returns the
 * EnterTransition given at construction, every time.
 */
package com.zenvitra.palma

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

internal class MinorDataShareConsentEnterTransition(
    private val slideInHorizontally: EnterTransition,
) : (AnimatedContentScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): EnterTransition = slideInHorizontally
}
