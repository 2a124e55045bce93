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
    val slideOut = slideOutHorizontally(targetOffsetX = { it })

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            AnimatedNavHost(navController = navHostController, startDestination = TopLevelScenes.StartScreen, modifier = Modifier.weight(1f)) {
                composable(TopLevelScenes.StartScreen, content = Content.`lambda-1`)

                navigation(startDestination = PairingScene.Pairing_Welcome, route = TopLevelScenes.Pairing_Scene) {
                    composable(PairingScene.Pairing_Welcome, content = Content.`lambda-2`)
                    composable(PairingScene.Pairing_Start,
                        popEnterTransition = MainSceneEnterTransition1_3_2,
                        popExitTransition = MainSceneExitTransition1_3_3(slideOut),
                        content = Content.`lambda-3`)
                    composable(PairingScene.Pairing_Start_With_Params,
                        enterTransition = MainSceneEnterTransition1_3_4(slideIn),
                        popEnterTransition = MainSceneEnterTransition1_3_5,
                        popExitTransition = MainSceneExitTransition1_3_6(slideOut)) { MainSceneContent1_3_7(navHostController)(this, it) }
                    composable(PairingScene.Pairing_Discovery,
                        enterTransition = MainSceneEnterTransition1_3_8(slideIn),
                        popEnterTransition = MainSceneEnterTransition1_3_9,
                        content = Content.`lambda-4`)
                    composable(PairingScene.Pairing_Pairing,
                        popExitTransition = MainSceneExitTransition1_3_13(slideOut),
                        content = Content.`lambda-5`)
                    composable(PairingScene.PairingDone, content = Content.`lambda-6`)
                }

                navigation(startDestination = FirstTimeUserScreens.FirstTimeStartScreen, route = TopLevelScenes.FirstTime) {
                    composable(FirstTimeUserScreens.FirstTimeStartScreen, content = Content.`lambda-7`)
                    composable(FirstTimeUserScreens.FirstTimeSetupABScreen,
                        enterTransition = MainSceneEnterTransition1_4_1(slideIn),
                        popEnterTransition = MainSceneEnterTransition1_4_2,
                        popExitTransition = MainSceneExitTransition1_4_3(slideOut),
                        content = Content.`lambda-8`)
                    composable(FirstTimeUserScreens.FirstTimeMinorDataShareConsentScreen,
                        enterTransition = MainSceneEnterTransition1_4_4(slideIn),
                        popEnterTransition = MainSceneEnterTransition1_4_5,
                        popExitTransition = MainSceneExitTransition1_4_6(slideOut),
                        content = Content.`lambda-9`)
                }

                navigation(startDestination = HomeScene.HomeScene_Start, route = TopLevelScenes.Home_Scene) {
                    composable(HomeScene.HomeScene_Start, content = Content.`lambda-10`)
                    composable(HomeScene.HomeScene_AllDevices,
                        enterTransition = MainSceneEnterTransition1_5_1(slideIn),
                        popEnterTransition = EnterNull2,
                        popExitTransition = ExitSlideOut3(slideOut),
                        content = Content.`lambda-11`)
                    composable(HomeScene.HomeScene_EditGroupWithParamName,
                        enterTransition = EnterSlideIn4(slideIn),
                        popEnterTransition = EnterNull5,
                        popExitTransition = ExitSlideOut6(slideOut)) { MainSceneEditGroup7(navHostController)(this, it) }
                    composable(RemoteSupportScreen.RemoteSupport_CheckScreen,
                        enterTransition = EnterSlideIn8(slideIn),
                        popEnterTransition = EnterNull9,
                        popExitTransition = MainSceneExitTransition1_5_10(slideOut),
                        content = Content.`lambda-12`)
                    composable(RemoteSupportScreen.RemoteSupport_Screen,
                        enterTransition = MainSceneEnterTransition1_5_11(slideIn),
                        popEnterTransition = MainSceneEnterTransition1_5_12,
                        popExitTransition = MainSceneExitTransition1_5_13(slideOut),
                        content = Content.`lambda-13`)
                    composable(RemoteSupportScreen.RemoteSupport_DoneScreen,
                        enterTransition = MainSceneEnterTransition1_5_14(slideIn),
                        popEnterTransition = MainSceneEnterTransition1_5_15,
                        popExitTransition = ExitSlideOut16(slideOut),
                        content = Content.`lambda-14`)
                    composable(SettingsScreens.ImpedancesMeasurementStartScreen,
                        enterTransition = EnterSlideIn17(slideIn),
                        popEnterTransition = EnterNull18,
                        popExitTransition = ExitSlideOut19(slideOut),
                        content = Content.`lambda-15`)
                    composable(SettingsScreens.ImpedancesMeasurementInProgressScreen, content = Content.`lambda-16`)
                    // Done and Failed replace the screen in progress, so they do not slide in.
                    composable(SettingsScreens.ImpedancesMeasurementDoneScreen,
                        popEnterTransition = EnterNull20,
                        popExitTransition = ExitSlideOut21(slideOut),
                        content = Content.`lambda-17`)
                    composable(SettingsScreens.ImpedancesMeasurementFailedScreen,
                        popEnterTransition = EnterNull22,
                        popExitTransition = ExitSlideOut23(slideOut),
                        content = Content.`lambda-18`)
                    composable(SettingsScreens.AboutScreen,
                        enterTransition = EnterSlideIn24(slideIn),
                        popEnterTransition = EnterNull25,
                        popExitTransition = ExitSlideOut26(slideOut),
                        content = Content.`lambda-19`)
                    composable(SettingsScreens.HealthPreference,
                        enterTransition = EnterSlideIn27(slideIn),
                        popEnterTransition = EnterNull28,
                        popExitTransition = ExitSlideOut29(slideOut),
                        content = Content.`lambda-20`)
                }

                // QuickTourViewModel reads the tour type as an Int.
                composable(TopLevelScenes.Quick_TourWithParams,
                    arguments = listOf(navArgument("quickTourType") { type = NavType.IntType })) { QuickTourScreen() }
            }

            // Below the screens, so that the permanent simulation bar covers none of their buttons.
            SnackBarView()
        }
        InfoTipScreen()
    }
}
