/*
 * Holds one bottom bar entry's page and resource ids. Only hasNotification is snapshot state, so
 * setting it recomposes whatever reads it.
 */
package com.zenvitra.palma.activities.navigation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class BottomBarItem(
    var type: NavigationPath.BottomNavigationItems,
    var selectedIcon: Int,
    var unselectedIcon: Int,
    var label: Int,
    hasNotification: Boolean
) {
    var hasNotification by mutableStateOf(hasNotification)
}
