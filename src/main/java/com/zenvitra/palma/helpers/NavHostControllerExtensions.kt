/*
 * Adds NavHostController extensions: one pops the old start destination, makes a new route the
 * start and navigates to it; the other pops back to a named route.
 */
package com.zenvitra.palma.helpers

import androidx.navigation.NavHostController

fun NavHostController.navigateAndReplaceStartRoute(newHomeRoute: String) {
    this.popBackStack(this.graph.startDestinationId, true)
    this.graph.setStartDestination(newHomeRoute)
    this.navigate(newHomeRoute)
}

fun NavHostController.goBackTo(routeName: String, inclusive: Boolean = false) {
    this.popBackStack(routeName, inclusive)
}
