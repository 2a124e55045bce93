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
     * The type matches the content parameter of composable() in Navigation Compose, so each value
     * can be passed there as is. The NavBackStackEntry argument is ignored here and in every
     * lambda below, so route arguments and the entry's saved state never reach these screens. A
     * screen that needs them cannot be wired through this object. Because each lambda is a val of
     * an object, it is built once, and the same instance is reused on every recomposition.
     */
    internal val `lambda-1`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { StartScreen() }
    internal val `lambda-2`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { PairingWelcomeScreen() }
    internal val `lambda-3`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { PairingStartScreen() }
    internal val `lambda-4`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { DiscoveryScreen() }
    internal val `lambda-5`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { PairingScreen() }
    internal val `lambda-6`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { PairingDoneScreen() }
    internal val `lambda-7`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { FirstTimeStartScreen() }
    internal val `lambda-8`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { FirstTimeSetupABScreen() }
    internal val `lambda-9`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { FirstTimeMinorDataShareConsentScreen() }
    internal val `lambda-10`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { HomeSceneScreen() }
    internal val `lambda-11`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { AllDevices() }
    internal val `lambda-12`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { RemoteFittingCheckScreen() }
    internal val `lambda-13`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { RemoteFittingScreen() }
    internal val `lambda-14`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { RemoteFittingDoneScreen() }
    internal val `lambda-15`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { ImpedancesMeasurementStartScreen() }
    internal val `lambda-16`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { ImpedancesMeasurementInProgressScreen() }
    internal val `lambda-17`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { ImpedancesMeasurementDoneScreen() }
    internal val `lambda-18`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { ImpedancesMeasurementFailedScreen() }
    internal val `lambda-19`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { AboutScreen() }
    internal val `lambda-20`: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { HealthPreference() }
}
