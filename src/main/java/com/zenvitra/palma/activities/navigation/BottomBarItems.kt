/*
 * Lists the three bottom bar entries, one per BottomNavigationItems value, each pairing a selected
 * and an unselected drawable with a label string.
 */
package com.zenvitra.palma.activities.navigation

import com.zenvitra.palma.R

/**
 * Define here you bottom nav bar items. Change the order just by changing the list order
 */
object BottomBarItems {
    /**
     * The list is built once, when the object is first accessed, so every reader shares the same
     * BottomBarItem instances. Setting hasNotification on one is therefore seen by every reader of
     * items. Each entry starts with hasNotification set to false.
     */
    val items = listOf(
        BottomBarItem(
            type = NavigationPath.BottomNavigationItems.DEVICES_SCREEN,
            selectedIcon = R.drawable.ic_device_selected,
            unselectedIcon = R.drawable.ic_device_unselected,
            label = R.string.txt_devices,
            hasNotification = false
        ),

        BottomBarItem(
            type = NavigationPath.BottomNavigationItems.REMOTE_FITTING_SCREEN,
            selectedIcon = R.drawable.ic_appointment_selected,
            unselectedIcon = R.drawable.ic_appointment_unselected,
            label = R.string.txt_appointment,
            hasNotification = false
        ),
        BottomBarItem(
            type = NavigationPath.BottomNavigationItems.SETTINGS_SCREEN,
            selectedIcon = R.drawable.ic_setting_selected,
            unselectedIcon = R.drawable.ic_setting_unselected,
            label =  R.string.txt_settings,
            hasNotification = false
        )
    )
}
