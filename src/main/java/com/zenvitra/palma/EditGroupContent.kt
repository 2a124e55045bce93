/*
 * Navigation content for the group editing route: it copies the groupId argument into the saved
 * state and then draws EditGroupScreen, which takes no parameters.
 */
package com.zenvitra.palma

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenvitra.palma.activities.devices.EditGroupScreen

class EditGroupContent(
        private val navController: NavHostController
) {
    /**
     * Neither scope nor backStackEntry is used, since the entry comes from navController; a
     * missing argument stores null, and the set is repeated on every recomposition.
     */
    @Composable
    operator fun invoke(
            scope: AnimatedVisibilityScope,
            backStackEntry: NavBackStackEntry
    ) {
        // Hand the route's groupId argument over to the screen through the saved state
        navController.currentBackStackEntry?.savedStateHandle?.set("groupId", navController.currentBackStackEntry?.arguments?.getString("groupId"))

        EditGroupScreen()
    }
}
