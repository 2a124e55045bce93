/*
 * Builds the app's navigation graph and the fixed layers around it. MainScene creates one slide-in
 * and one slide-out transition and hands them to the per-route transition objects, which return
 * them unchanged, so every sliding route moves the same way. Routes are grouped into nested graphs
 * for pairing, first-time setup and home, with the start screen and the quick tour at the top
 * level. The column places the nav host above SnackBarView, and the outer box draws InfoTipScreen
 * over both.
 */
package com.zenvitra.palma

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.zenvitra.palma.ComposableSingletonsMainActivity as Content
import com.zenvitra.palma.activities.QuickTourScreen
import com.zenvitra.palma.activities.navigation.NavigationPath.FirstTimeUserScreens
import com.zenvitra.palma.activities.navigation.NavigationPath.HomeScene
import com.zenvitra.palma.activities.navigation.NavigationPath.PairingScene
import com.zenvitra.palma.activities.navigation.NavigationPath.RemoteSupportScreen
import com.zenvitra.palma.activities.navigation.NavigationPath.SettingsScreens
import com.zenvitra.palma.activities.navigation.NavigationPath.TopLevelScenes
import com.zenvitra.palma.controls.SnackBarView
import com.zenvitra.palma.controls.info_tips.InfoTipScreen
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.navigation.animation.navigation

/**
 * The app's screens: the navigation host with its three scenes, and above it the snack bars and
 * the info tips, which draw at the root's origin.
 */
@ExperimentalAnimationApi
@ExperimentalComposeUiApi
@Composable
fun MainScene(navHostController: NavHostController) {
    // Every sliding destination shares these two: in from the end edge, out to it again.
    val slideIn = slideInHorizontally(initialOffsetX = { it })
    // The offset lambdas receive the content's full width, so on a 1080 px wide screen a page
    // starts or ends 1080 px away, wholly off screen.
    val slideOut = slideOutHorizontally(targetOffsetX = { it })

    // Box children draw in order, so InfoTipScreen, added after the column, lies on top of the
    // screens and the snack bar.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // weight(1f) makes the column measure SnackBarView first and give the host only the
            // height left over, so a taller snack bar shrinks the screens instead of overlapping
            // them.
            AnimatedNavHost(navController = navHostController, startDestination = TopLevelScenes.StartScreen, modifier = Modifier.weight(1f)) {
                // No transitions are given, so entering and leaving the start screen use the
                // host's defaults.
                composable(TopLevelScenes.StartScreen, content = Content.startScreen)

                // Navigating to the Pairing_Scene route opens this nested graph at
                // Pairing_Welcome.
                navigation(startDestination = PairingScene.Pairing_Welcome, route = TopLevelScenes.Pairing_Scene) {
                    composable(PairingScene.Pairing_Welcome, content = Content.pairingWelcomeScreen)
                    // With no enterTransition, forward entry uses the defaults; only leaving by
                    // back slides out.
                    composable(PairingScene.Pairing_Start,
                        popEnterTransition = PairingStartPopEnterTransition,
                        popExitTransition = PairingStartPopExitTransition(slideOut),
                        content = Content.pairingStartScreen)
                    // The content lambda builds a PairingStartWithParamsContent around the
                    // controller on each composition and calls it with the AnimatedVisibilityScope
                    // and the entry; it copies the fromSettings argument into saved state before
                    // showing PairingStartScreen.
                    composable(PairingScene.Pairing_Start_With_Params,
                        enterTransition = PairingStartWithParamsEnterTransition(slideIn),
                        popEnterTransition = PairingStartWithParamsPopEnterTransition,
                        popExitTransition = PairingStartWithParamsPopExitTransition(slideOut)) { PairingStartWithParamsContent(navHostController)(this, it) }
                    // Discovery slides in but sets no pop exit, so leaving it by back uses the
                    // default exit.
                    composable(PairingScene.Pairing_Discovery,
                        enterTransition = DiscoveryEnterTransition(slideIn),
                        popEnterTransition = DiscoveryPopEnterTransition,
                        content = Content.discoveryScreen)
                    // Only leaving by back slides; reaching the pairing screen uses the default
                    // enter.
                    composable(PairingScene.Pairing_Pairing,
                        popExitTransition = PairingScreenPopExitTransition(slideOut),
                        content = Content.pairingScreen)
                    // All transitions are the defaults.
                    composable(PairingScene.PairingDone, content = Content.pairingDoneScreen)
                }

                // Navigating to the FirstTime route opens this graph at FirstTimeStartScreen.
                navigation(startDestination = FirstTimeUserScreens.FirstTimeStartScreen, route = TopLevelScenes.FirstTime) {
                    composable(FirstTimeUserScreens.FirstTimeStartScreen, content = Content.firstTimeStartScreen)
                    // popEnterTransition would otherwise default to enterTransition, so without
                    // the null object, returning here by back would slide the screen in again;
                    // null hands that case to the graph and host fallback.
                    composable(FirstTimeUserScreens.FirstTimeSetupABScreen,
                        enterTransition = FirstTimeSetupABEnterTransition(slideIn),
                        popEnterTransition = FirstTimeSetupABPopEnterTransition,
                        popExitTransition = FirstTimeSetupABPopExitTransition(slideOut),
                        content = Content.firstTimeSetupABScreen)
                    composable(FirstTimeUserScreens.FirstTimeMinorDataShareConsentScreen,
                        enterTransition = MinorDataShareConsentEnterTransition(slideIn),
                        popEnterTransition = MinorDataShareConsentPopEnterTransition,
                        popExitTransition = MinorDataShareConsentPopExitTransition(slideOut),
                        content = Content.firstTimeMinorDataShareConsentScreen)
                }

                // Besides the home screens, the remote support and settings routes are registered
                // in this graph, so they sit under Home_Scene.
                navigation(startDestination = HomeScene.HomeScene_Start, route = TopLevelScenes.Home_Scene) {
                    composable(HomeScene.HomeScene_Start, content = Content.homeSceneScreen)
                    composable(HomeScene.HomeScene_AllDevices,
                        enterTransition = AllDevicesEnterTransition(slideIn),
                        popEnterTransition = AllDevicesPopEnterTransition,
                        popExitTransition = AllDevicesPopExitTransition(slideOut),
                        content = Content.allDevices)
                    // Same wrapping as the pairing route with params: a new EditGroupContent gets
                    // the controller and is called with the scope and the entry.
                    composable(HomeScene.HomeScene_EditGroupWithParamName,
                        enterTransition = EditGroupEnterTransition(slideIn),
                        popEnterTransition = EditGroupPopEnterTransition,
                        popExitTransition = EditGroupPopExitTransition(slideOut)) { EditGroupContent(navHostController)(this, it) }
                    // The three remote support routes use the full set: slide in forward, slide
                    // out on back, fallback when returned to.
                    composable(RemoteSupportScreen.RemoteSupport_CheckScreen,
                        enterTransition = RemoteSupportCheckEnterTransition(slideIn),
                        popEnterTransition = RemoteSupportCheckPopEnterTransition,
                        popExitTransition = RemoteSupportCheckPopExitTransition(slideOut),
                        content = Content.remoteFittingCheckScreen)
                    composable(RemoteSupportScreen.RemoteSupport_Screen,
                        enterTransition = RemoteSupportEnterTransition(slideIn),
                        popEnterTransition = RemoteSupportPopEnterTransition,
                        popExitTransition = RemoteSupportPopExitTransition(slideOut),
                        content = Content.remoteFittingScreen)
                    composable(RemoteSupportScreen.RemoteSupport_DoneScreen,
                        enterTransition = RemoteSupportDoneEnterTransition(slideIn),
                        popEnterTransition = RemoteSupportDonePopEnterTransition,
                        popExitTransition = RemoteSupportDonePopExitTransition(slideOut),
                        content = Content.remoteFittingDoneScreen)
                    // In the impedance flow only the start screen slides in on forward navigation.
                    composable(SettingsScreens.ImpedancesMeasurementStartScreen,
                        enterTransition = ImpedancesStartEnterTransition(slideIn),
                        popEnterTransition = ImpedancesStartPopEnterTransition,
                        popExitTransition = ImpedancesStartPopExitTransition(slideOut),
                        content = Content.impedancesMeasurementStartScreen)
                    // No transitions at all, so forward and back both use the host defaults.
                    composable(SettingsScreens.ImpedancesMeasurementInProgressScreen, content = Content.impedancesMeasurementInProgressScreen)
                    // Done and Failed replace the screen in progress, so they do not slide in.
                    composable(SettingsScreens.ImpedancesMeasurementDoneScreen,
                        popEnterTransition = ImpedancesDonePopEnterTransition,
                        popExitTransition = ImpedancesDonePopExitTransition(slideOut),
                        content = Content.impedancesMeasurementDoneScreen)
                    // Failed mirrors Done: default forward entry, fallback when returned to, slide
                    // out on back.
                    composable(SettingsScreens.ImpedancesMeasurementFailedScreen,
                        popEnterTransition = ImpedancesFailedPopEnterTransition,
                        popExitTransition = ImpedancesFailedPopExitTransition(slideOut),
                        content = Content.impedancesMeasurementFailedScreen)
                    // About and HealthPreference follow the same full pattern as the remote
                    // support routes.
                    composable(SettingsScreens.AboutScreen,
                        enterTransition = AboutEnterTransition(slideIn),
                        popEnterTransition = AboutPopEnterTransition,
                        popExitTransition = AboutPopExitTransition(slideOut),
                        content = Content.aboutScreen)
                    composable(SettingsScreens.HealthPreference,
                        enterTransition = HealthPreferenceEnterTransition(slideIn),
                        popEnterTransition = HealthPreferencePopEnterTransition,
                        popExitTransition = HealthPreferencePopExitTransition(slideOut),
                        content = Content.healthPreference)
                }

                // QuickTourViewModel reads the tour type as an Int.
                composable(TopLevelScenes.Quick_TourWithParams,
                    arguments = listOf(navArgument("quickTourType") { type = NavType.IntType })) { QuickTourScreen() }
            }

            // Below the screens, so that the permanent simulation bar covers none of their buttons.
            SnackBarView()
        }
        // As a child of the box rather than the column, it is not pushed up by the snack bar and
        // draws over the whole screen area.
        InfoTipScreen()
    }
}
