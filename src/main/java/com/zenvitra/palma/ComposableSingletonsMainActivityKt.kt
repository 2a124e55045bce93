/*
 * Holds one composable content lambda per navigation destination, each kept as a val of an
 * internal object so that it is created once, when the object is first accessed, and the same
 * instance is returned on every read. Each lambda has the shape of a destination's content: it
 * runs with an AnimatedVisibilityScope receiver and takes a NavBackStackEntry. None of them uses
 * either one; each only calls a screen function with no arguments. The order of the vals affects
 * only the order in which they are initialized, not any navigation order.
 */
package com.zenvitra.palma

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.zenvitra.palma.activities.devices.AllDevices
import com.zenvitra.palma.activities.first_time.FirstTimeMinorDataShareConsentScreen
import com.zenvitra.palma.activities.first_time.FirstTimeSetupABScreen
import com.zenvitra.palma.activities.first_time.FirstTimeStartScreen
import com.zenvitra.palma.activities.home.HomeSceneScreen
import com.zenvitra.palma.activities.pairing.DiscoveryScreen
import com.zenvitra.palma.activities.pairing.PairingScreen
import com.zenvitra.palma.activities.pairing.PairingStartScreen
import com.zenvitra.palma.activities.pairing.PairingWelcomeScreen
import com.zenvitra.palma.activities.pairing_done.PairingDoneScreen
import com.zenvitra.palma.activities.remote_fitting.RemoteFittingScreen
import com.zenvitra.palma.activities.remote_fitting.subview.RemoteFittingCheckScreen
import com.zenvitra.palma.activities.remote_fitting.subview.RemoteFittingDoneScreen
import com.zenvitra.palma.activities.settings.sub_screens.AboutScreen
import com.zenvitra.palma.activities.settings.sub_screens.HealthPreference
import com.zenvitra.palma.activities.settings.sub_screens.ImpedancesMeasurementDoneScreen
import com.zenvitra.palma.activities.settings.sub_screens.ImpedancesMeasurementFailedScreen
import com.zenvitra.palma.activities.settings.sub_screens.ImpedancesMeasurementInProgressScreen
import com.zenvitra.palma.activities.settings.sub_screens.ImpedancesMeasurementStartScreen

// Content of the navigation destinations; each one shows its screen with default arguments.
internal object ComposableSingletonsMainActivity {
    /**
     * StartScreen has no import, so it resolves from this package. Like every other lambda here,
     * this one drops the NavBackStackEntry, so no route arguments reach the screen from this
     * point.
     */
    internal val startScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { StartScreen() }
    internal val pairingWelcomeScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { PairingWelcomeScreen() }
    internal val pairingStartScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { PairingStartScreen() }
    internal val discoveryScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { DiscoveryScreen() }
    /**
     * Inside each lambda the back stack entry is available as it and the animation scope as this.
     * Passing data to a screen would mean reading it from one of these two.
     */
    internal val pairingScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { PairingScreen() }
    internal val pairingDoneScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { PairingDoneScreen() }
    internal val firstTimeStartScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { FirstTimeStartScreen() }
    internal val firstTimeSetupABScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { FirstTimeSetupABScreen() }
    internal val firstTimeMinorDataShareConsentScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { FirstTimeMinorDataShareConsentScreen() }
    /**
     * No lambda passes its AnimatedVisibilityScope receiver on, so the screens called here get no
     * reference to the enter and exit transition from these lambdas.
     */
    internal val homeSceneScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { HomeSceneScreen() }
    internal val allDevices: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { AllDevices() }
    internal val remoteFittingCheckScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { RemoteFittingCheckScreen() }
    internal val remoteFittingScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { RemoteFittingScreen() }
    internal val remoteFittingDoneScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { RemoteFittingDoneScreen() }
    /**
     * Each of the four impedance measurement entries has its own lambda instance. Nothing in this
     * object links them, orders them or chooses between them.
     */
    internal val impedancesMeasurementStartScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { ImpedancesMeasurementStartScreen() }
    internal val impedancesMeasurementInProgressScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { ImpedancesMeasurementInProgressScreen() }
    internal val impedancesMeasurementDoneScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { ImpedancesMeasurementDoneScreen() }
    internal val impedancesMeasurementFailedScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { ImpedancesMeasurementFailedScreen() }
    internal val aboutScreen: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { AboutScreen() }
    /**
     * Because these vals are internal, they can be read anywhere in the same module but not from
     * outside it.
     */
    internal val healthPreference: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { HealthPreference() }
}
