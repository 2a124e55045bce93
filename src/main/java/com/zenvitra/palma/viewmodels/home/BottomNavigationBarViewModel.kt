/*
 * Holds the active bottom navigation tab as Compose state, starting on the devices tab, so the bar
 * recomposes when it changes; switchTo writes only when the tab actually differs.
 */
package com.zenvitra.palma.viewmodels.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.zenvitra.palma.activities.navigation.NavigationPath
import com.zenvitra.palma.viewmodels.BaseViewModel

class BottomNavigationBarViewModel : BaseViewModel() {

    var activeTab: NavigationPath.BottomNavigationItems by mutableStateOf(NavigationPath.BottomNavigationItems.DEVICES_SCREEN)
        private set

    fun switchTo(tab: NavigationPath.BottomNavigationItems) {
        if (activeTab != tab) {
            activeTab = tab
        }
    }
}
