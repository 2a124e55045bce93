package com.zenvitra.palma.controls

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvitra.palma.activities.navigation.BottomBarItem
import com.zenvitra.palma.ui.theme.NavBarNotificationCircle
import com.zenvitra.palma.viewmodels.home.BottomNavigationBarViewModel

/**
 * The tab's selected or unselected icon, as the bar's active tab says, with a dot while the item
 * has a notification. The label beside it carries the text, so the image has no description.
 */
@Composable
fun BottomBarIcon(item: BottomBarItem, model: BottomNavigationBarViewModel = viewModel()) {
    Box {
        Image(
            painter = painterResource(if (model.activeTab == item.type) item.selectedIcon else item.unselectedIcon),
            contentDescription = null
        )
        if (item.hasNotification) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .align(Alignment.TopEnd)
                    .background(NavBarNotificationCircle, CircleShape)
            )
        }
    }
}
