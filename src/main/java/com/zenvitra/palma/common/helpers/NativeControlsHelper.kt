package com.zenvitra.palma.common.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class NativeControlsHelper {

    /**
     * Weak references keep this helper from holding the activity alive. get() may return null, and
     * the dialog and permission methods then throw on !!.
     */
    lateinit var context: WeakReference<Context>
    lateinit var window: WeakReference<Window>
    lateinit var activity: WeakReference<ComponentActivity>
    lateinit var result: ActivityResultLauncher<Intent?>
    /**
     * Handles ActivityResultLauncher for permission.
     */
    var permissionResult: ActivityResultLauncher<Array<String>>? = null
    /**
     * null means "no result yet". Both runIntent and askForPermission collect this flow, so only one
     * wait should be pending at a time.
     */
    private val onReturnFromIntent = MutableStateFlow<Int?>(null)

    companion object {
        private var sharedInstance: NativeControlsHelper? = null

        /**
         * Shared instance of this class.
         */
        val shared: NativeControlsHelper
            get() {
                // configure must be called before any access.
                if (sharedInstance == null) throw Exception("NativeControls must be initialized before use.")
                return sharedInstance!!
            }

        fun configure(
            context: Context,
            window: Window,
            activity: ComponentActivity,
            result: ActivityResultLauncher<Intent?>,
            permissionResult: ActivityResultLauncher<Array<String>>,
        ) {
            // The instance is created once. Later calls only swap in new references and launchers,
            // e.g. after the activity is recreated.
            if (sharedInstance == null) {
                sharedInstance = NativeControlsHelper()
            }
            sharedInstance!!.context = WeakReference(context)
            sharedInstance!!.window = WeakReference(window)
            sharedInstance!!.activity = WeakReference(activity)
            sharedInstance!!.result = result
            sharedInstance!!.permissionResult = permissionResult
        }
    }


    /**
     * Launches a native intent in an asyncronous way.
     * @param intent Native intent to run
     * @param timeOut Time (as seconds) to wait for the intent result; 0 waits without limit.
     */
    suspend fun runIntent(intent: Intent, timeOut: Int = 30) {

        return runIntent(intent, timeOut) {}
    }

    /**
     * Launches a native intent in an asyncronous way.
     * @param intent Native intent to run
     * @param timeOut Time (as seconds) to wait for the intent result; 0 waits without limit.
     * @param onDone Invoked once the result arrived or the wait ended
     */
    suspend fun runIntent(intent: Intent, timeOut: Int = 30, onDone: () -> Unit) {
        val latch = CountDownLatch(1)

        // Set from inside the Main coroutine, so it stays null until that coroutine has started.
        var job: Job? = null
        CoroutineScope(Dispatchers.Main).launch {
            val jobRef = launch {
                onReturnFromIntent.collect {
                    // A StateFlow hands its current value to each new collector, so a leftover null
                    // must be skipped or it would count as a result.
                    if (it == null) return@collect
                    latch.countDown()
                }
            }
            job = jobRef
        }

        result.launch(intent)

        // The blocking await runs on IO, so this function returns right after launching and onDone
        // later runs on an IO thread, not the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            // 0 waits until a result arrives. Otherwise onDone still runs when the timeout
            // expires, whether or not a result came.
            if (timeOut == 0) {
                withContext(Dispatchers.IO) {
                    latch.await()
                }
            } else {
                withContext(Dispatchers.IO) {
                    latch.await(timeOut.toLong(), TimeUnit.SECONDS)
                }
            }
            job?.cancel()
            // A StateFlow ignores a value equal to its current one. Resetting to null lets the next
            // call's result code count even if it matches this one.
            onReturnFromIntent.value = null
            onDone()
        }
    }


    /**
     * Show a native Alert Diaog.
     *
     * Once the user answers, [onClick] will be executed and the dialog will be removed from the screen.
     *
     */
    fun nativeAlertDialog(
        title: String,
        message: String,
        alertDialogTheme: Int,
        okString: String,
        onClick: () -> Unit,
    ) {
        // Not cancelable, so only the button closes the dialog.
        val builder = MaterialAlertDialogBuilder(context.get()!!, alertDialogTheme)
            .setCancelable(false)

        builder.setTitle(title)
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(okString) { _, _ ->
                onClick()
            }
            .show()
    }

    /**
     * Show a native confirmation dialog.
     *
     * Once the user confirms, [onClick] will be executed and the dialog will be removed from the screen.
     *
     */
    fun nativeConfirmationDialog(
        title: String,
        message: String,
        confirmText: String,
        cancelText: String,
        alertDialogTheme: Int,
        onCancel: (() -> Unit)? = null,
        onClick: () -> Unit,
    ) {
        nativeAskDialog(title, message, confirmText, cancelText, alertDialogTheme, {
            onCancel?.invoke()
        }, onClick)
    }

    /**
     * Show a native dialog with a confirm and a cancel button.
     *
     * Once the user confirms, [onClick] will be executed and the dialog will be removed from the screen.
     *
     */
    fun nativeAskDialog(
        title: String? = null,
        message: String,
        confirmButton: String,
        cancelButton: String,
        alertDialogTheme: Int,
        onCancelClick: () -> Unit,
        onClick: () -> Unit,
    ) {

        val builder = MaterialAlertDialogBuilder(context.get()!!, alertDialogTheme)
            .setCancelable(false)
            .setMessage(message)
            .setPositiveButton(confirmButton) { _, _ ->
                onClick()
            }
            .setNegativeButton(cancelButton, { _, _ ->
                onCancelClick()
            })
        if (title != null) {
            builder.setTitle(title)
        }
        builder.show()
    }

    /**
     * Stops the screen from dimming/turning off.
     */
    fun keepScreenOn() {
        window.get()?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Restores default system behavior for managing screen state.
     */
    fun clearKeepScreenOn() {
        window.get()?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     *  Passes a result code to the pending [runIntent] or [askForPermission] call.
     *
     *  @param resultCode Result from intent
     */
    fun setResultFromIntent(resultCode: Int) {
        // Returns a result code to the latch of the pending runIntent or askForPermission wait.
        onReturnFromIntent.tryEmit(resultCode)
    }

    private fun getScreenHeightInt(current: Configuration): Int {
        // Converts dp to px. For example, 800 dp at 480 dpi gives 800 * 3 = 2400 px.
        val px = current.screenHeightDp * (current.densityDpi / 160f)
        return px.roundToInt()
    }

    // Screen height not covered by the visible window frame, never below 0.dp
    fun getBottomPaddingForDialogsDp(current: Configuration, current1: Density): Dp {
        val rect = Rect()
        window.get()?.decorView?.getWindowVisibleDisplayFrame(rect)
        // For example, 2400 px minus a visible frame of 0..2280 leaves 120 px, which is 40.dp at
        // density 3. If the window is gone the Rect stays all zero and the whole screen height is
        // returned.
        val paddingFromNavBar = with(current1) { (getScreenHeightInt(current) - rect.bottom + rect.top).toDp() }
        return if (paddingFromNavBar > 0.dp) paddingFromNavBar else 0.dp
    }

    /**
     * Hides programmatically the keyboard.
     */
    fun hideKeyboard(context: Context) {
        val imm: InputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // The cast throws unless the context is an Activity. With nothing focused, a new View is
        // used instead.
        val view: View = (context as Activity).currentFocus ?: View(context)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Shows programmatically the keyboard.
     */
    fun showKeyboard(context: Context) {
        val imm: InputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        val view: View = (context as Activity).currentFocus ?: View(context)
        imm.showSoftInput(view, 0)
    }

    /**
     * Checks if the app has all permissions described in [permissions]
     * @param permissions List of permissions to check
     * @return isGranted True if all permissions are granted
     */
    fun hasPermissions(permissions: Array<String>): Boolean {
        // An empty array returns true.
        var isGranted = true
        for (permission in permissions) {
            if (ActivityCompat.checkSelfPermission(context.get()!!, permission) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false
                break
            }
        }
        return isGranted
    }

    /**
     * Asks for a permission to the OS
     * @param permissions List of permissions to request
     * @param timeOut Time (as seconds) to wait for the answer; 0 waits without limit
     * @param onDone Lambda with result of the permission request
     */
    suspend fun askForPermission(permissions: Array<String>, timeOut: Int = 0, onDone: (Boolean) -> Unit) {
        val latch = CountDownLatch(1)
        // Stays 0 when the wait times out, so onDone then receives false.
        var resultInt = 0

        val job = CoroutineScope(Dispatchers.Main).launch {
            onReturnFromIntent.collect {
                if (it == null) return@collect
                resultInt = it
                latch.countDown()
            }
        }

        permissionResult?.launch(permissions)

        CoroutineScope(Dispatchers.IO).launch {
            if (timeOut == 0) {
                withContext(Dispatchers.IO) {
                    latch.await()
                }
            } else {
                withContext(Dispatchers.IO) {
                    latch.await(timeOut.toLong(), TimeUnit.SECONDS)
                }
            }
            job.cancel()
            onReturnFromIntent.value = null
            // Only a result code of 1 counts as granted.
            onDone(resultInt == 1)
        }
    }
}
