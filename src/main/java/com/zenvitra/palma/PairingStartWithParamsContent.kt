/*
 * Navigation content for the pairing start route that takes parameters: it copies the fromSettings
 * argument into the saved state and then shows PairingStartScreen, which takes no parameters.
 */
package com.zenvitra.palma

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenvitra.palma.activities.pairing.PairingStartScreen

internal class PairingStartWithParamsContent(
    private val navController: NavHostController,
) {
    /**
     * The current entry is read from navController instead of backStackEntry, and scope goes
     * unused; an absent argument stores null, and the copy repeats on every recomposition.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Copy the "fromSettings" navigation argument into the entry's saved state.
        navController.currentBackStackEntry?.savedStateHandle?.set("fromSettings", navController.currentBackStackEntry?.arguments?.getString("fromSettings"))
        PairingStartScreen()
    }
}
