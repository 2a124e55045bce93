/*
 * Pop-enter transition for the health preference destination that supplies no animation of its own
 * and returns null whatever scope it receives.
 */
package com.zenvitra.palma

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object HealthPreferencePopEnterTransition: Function1<AnimatedContentScope<NavBackStackEntry>, EnterTransition?> {
    override fun invoke(scope: AnimatedContentScope<NavBackStackEntry>): EnterTransition? {
        return null
    }
}
