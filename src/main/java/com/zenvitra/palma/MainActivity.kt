/*
 * Hosts the app's Compose UI and connects process-wide helpers to this activity. onCreate builds
 * the themed content, and inside it configures navigation, the service repository and the
 * native-controls helper, then registers the phone-state receiver and renders MainScene. The two
 * activity-result launchers are fields because they must be registered before the activity starts.
 * Their outcomes reach NativeControlsHelper as an integer code. Phone-state broadcasts become call
 * start and end notifications on the system status service, and the receiver is unregistered in
 * onDestroy.
 */
package com.zenvitra.palma

import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import com.zenvitra.palma.common.DefaultLogger
import com.zenvitra.palma.common.PhoneCallReceiver
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.compositions.LocalUIController
import com.zenvitra.palma.helpers.NavigationHelper
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.ui.theme.PalmaTheme
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.google.accompanist.systemuicontroller.rememberSystemUiController

@ExperimentalAnimationApi
@ExperimentalComposeUiApi
class MainActivity : ComponentActivity() {

    /**
     * The first and third callbacks both report a call that starts (an incoming one as it rings),
     * and the second and fourth both report a call end, so observers only ever see these two events.
     */
    private val phoneCallReceiver = PhoneCallReceiver(
        { ServiceRepository.shared.systemStatusService.onCallAcceptedOrStartedNotifyObservers() },
        { ServiceRepository.shared.systemStatusService.onCallEndedNotifyObservers() },
        { ServiceRepository.shared.systemStatusService.onCallAcceptedOrStartedNotifyObservers() },
        { ServiceRepository.shared.systemStatusService.onCallEndedNotifyObservers() })

    /**
     * Forwards only the result code of the launched activity; any data Intent it returns is not
     * passed on.
     */
    private val getResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result -> NativeControlsHelper.shared.setResultFromIntent(result.resultCode) }

    // Reports 1 when every requested permission was granted, otherwise 0
    private val getPermissionResult =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions())
        { result -> NativeControlsHelper.shared.setResultFromIntent(
            if (result.values.all { it }) 1
            else 0
        ) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PalmaTheme() {
                val systemUiController = rememberSystemUiController()

                val navHostController = rememberAnimatedNavController()
                // The onExitDemo lambda below navigates through NavigationHelper.shared, which
                // relies on this configure call having run.
                NavigationHelper.configure(navHostController)

                // initialize local data for access
                val context = LocalContext.current

                // initialize service repository with required dependencies
                ServiceRepository.configure(
                    logger = DefaultLogger(),
                    appContext = PalmaApplication.appContext!!,
                    exitDemoDialogStyle = R.style.AlertDialogTheme,
                    onExitDemo = { NavigationHelper.shared.navigateAndClear("StartScreen") } )

                // Receives both launchers registered above, so activities and permission requests
                // started through the helper report back via their callbacks.
                NativeControlsHelper.configure( context, window, this, getResult, getPermissionResult )

                // Runs after ServiceRepository.configure because the receiver's callbacks read
                // ServiceRepository.shared.
                this.initHooks()

                // Makes the system UI controller available to every composable below through
                // LocalUIController.
                CompositionLocalProvider(LocalUIController provides systemUiController) {
                    Surface(
                        modifier = Modifier.onSizeChanged {
                            // Any change in the root surface's size, such as a rotation, stops the
                            // info tips that are showing.
                            ServiceRepository.shared.infoTipsService.stopInfoTips()
                        }
                    )
                    {
                        MainScene(navHostController)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Undoes the registration made in initHooks before the activity is torn down.
        unregisterReceiver(phoneCallReceiver)
        super.onDestroy()
    }

    fun initHooks() {
        // Listens for the platform's telephony state broadcast, which PhoneCallReceiver maps to
        // the four callbacks above.
        registerReceiver(phoneCallReceiver, IntentFilter("android.intent.action.PHONE_STATE"))
    }

}
