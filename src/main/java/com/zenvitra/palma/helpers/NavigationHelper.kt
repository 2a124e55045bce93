/*
 * Wraps one NavHostController in a single shared instance, so navigation can be triggered from
 * code that holds no controller. configure must run before shared is read, or shared throws. Each
 * method reads the controller afresh through a weak reference.
 */
package com.zenvitra.palma.helpers

import androidx.navigation.NavHostController
import java.lang.ref.WeakReference

class NavigationHelper(initialNavController: NavHostController) {
    private var _navController: WeakReference<NavHostController> =
        WeakReference(initialNavController)

    /**
     * The non-null assertion throws a NullPointerException once the weakly held controller has
     * been collected.
     */
    private val navController: NavHostController
        get() = _navController.get()!!

    fun navigateTo(routeName: String) {
        // launchSingleTop stops a second copy of the route being stacked when it is already on
        // top.
        navController.navigate(routeName) {
            launchSingleTop = true
        }
    }

    fun clearBackStack() {
        // Pops every entry, the root graph's included
        navController.popBackStack(navController.graph.id, true)
    }

    fun goBack() {
        navController.popBackStack()
    }

    fun goBackTo(routeName: String) {
        navController.goBackTo(routeName)
    }

    fun goBackTo(routeName: String, inclusive: Boolean) {
        navController.goBackTo(routeName, inclusive)
    }

    fun navigateAndClear(routeName: String) {
        navController.navigateAndReplaceStartRoute(routeName)
    }

    fun navigateAndClearCurrentScreen(routeName: String) {
        navController.navigate(routeName) {
            // Pops the current route inclusively so the new screen replaces it; with no current
            // route, the return skips popUpTo and navigation still happens.
            popUpTo(navController.currentBackStackEntry?.destination?.route ?: return@navigate) {
                inclusive = true
            }
        }
    }

    companion object {
        private var sharedInstance: NavigationHelper? = null
        val shared get() = sharedInstance ?: throw Exception("NavigationHelper must be initialized before use.")
        fun configure(initialNavController: NavHostController) {
            // The first call creates the instance; later calls keep it and only point it at the
            // new controller, so references obtained from shared stay usable.
            if (sharedInstance == null) {
                sharedInstance = NavigationHelper(initialNavController)
            } else {
                sharedInstance!!._navController = WeakReference(initialNavController)
            }
        }
    }
}
