/*
 * Builds the home screen as a Scaffold with a bottom bar made from BottomBarItems.items and a body
 * that animates to the page for the view model's active tab. Tapping a bar item passes that item's
 * type to model.switchTo. Both the label styling and the AnimatedContent target read
 * model.activeTab. Each page is drawn by ComposableSingletonsHomeSceneScreen.pageContent, which
 * gets the animation scope and the target tab.
 */
package com.zenvitra.palma.activities.home

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zenvitra.palma.activities.navigation.BottomBarItems
import com.zenvitra.palma.controls.BottomBarIcon
import com.zenvitra.palma.ui.theme.appFontFamily
import com.zenvitra.palma.viewmodels.home.BottomNavigationBarViewModel

/**
 * The animation opt-in covers AnimatedContent and the `with` transition combinator, both
 * experimental. The default viewModel() supplies the view model from the nearest
 * ViewModelStoreOwner, so callers normally pass nothing.
 */
@ExperimentalAnimationApi
@ExperimentalComposeUiApi
@Composable
fun HomeSceneScreen(model: BottomNavigationBarViewModel = viewModel()) {
    // Unselected labels are 14sp at normal weight, while the selected style below is 13sp bold, so
    // the active tab is set apart by weight even though it is one point smaller.
    val labelStyle = TextStyle(
        fontSize =14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = appFontFamily
    )

    val labelStyleSelected = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = appFontFamily
    )

    // Only the bottom inset is applied to the body, which keeps pages clear of the 70dp bar. In
    // the cross-fade, the new page fades in over 160ms, and the old one waits 120ms and then fades
    // for 40ms, so both finish at 160ms.
    Scaffold(
        bottomBar = {
            BottomNavigation(
                modifier = Modifier.height(70.dp),
                backgroundColor = Color.White,
            ) {
                // selected is fixed to false, so BottomNavigationItem never shows its own selected
                // state; the active tab is marked only by labelStyleSelected.
                BottomBarItems.items.forEach { item ->
                    BottomNavigationItem(
                        selected = false,
                        onClick = {
                            model.switchTo(item.type)
                        },
                        icon = { BottomBarIcon(item) },
                        label = {
                            Text(text = stringResource(item.label), style = if (model.activeTab == item.type) labelStyleSelected else labelStyle)
                        },
                        alwaysShowLabel = true
                    )
                }

            }
        },

        content = {contentPadding ->
            Column(
                modifier = Modifier.padding(bottom = contentPadding.calculateBottomPadding()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Cross-fade between tabs: the old screen fades out after a short delay
                AnimatedContent(
                    targetState = model.activeTab,
                    transitionSpec = {
                        fadeIn(animationSpec = tween(160)) with
                            fadeOut(animationSpec = tween(40, 120))
                    }
                ) { target ->
                    ComposableSingletonsHomeSceneScreen.pageContent(this, target)
                }
            }
        }
    )
}
