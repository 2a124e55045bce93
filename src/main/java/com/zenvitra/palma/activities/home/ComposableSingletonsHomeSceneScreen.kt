/*
 * Maps each bottom navigation page to the screen that shows it, as a single lambda stored in an
 * object, so every caller gets the same lambda instance. Its AnimatedVisibilityScope receiver lets
 * it serve as the content of an animated switch keyed by the page.
 */
package com.zenvitra.palma.activities.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.zenvitra.palma.activities.devices.DevicesScreen
import com.zenvitra.palma.activities.navigation.NavigationPath
import com.zenvitra.palma.activities.remote_fitting.RemoteFittingStartScreen
import com.zenvitra.palma.activities.settings.SettingsScreen

internal object ComposableSingletonsHomeSceneScreen {
    /**
     * Content of the home scene's animated page switcher: shows the screen for the selected bottom bar page.
     */
    val pageContent: @Composable AnimatedVisibilityScope.(NavigationPath.BottomNavigationItems) -> Unit =
        { targetPage ->
            when (targetPage) {
                // No branch passes the page or the animation scope on to its screen.
                NavigationPath.BottomNavigationItems.DEVICES_SCREEN -> DevicesScreen()
                NavigationPath.BottomNavigationItems.REMOTE_FITTING_SCREEN -> RemoteFittingStartScreen()
                NavigationPath.BottomNavigationItems.SETTINGS_SCREEN -> SettingsScreen()
            }
        }
}
