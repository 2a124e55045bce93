/*
 * Requests Android runtime permissions in two groups, a general Bluetooth or location set and a
 * remote-fitting media set, and records which ones are unavailable. Each request method checks the
 * current grants through EasyPermissions and starts one request, with the caller's rationale and
 * dialog theme, only when something is missing. The public flags stay false until
 * checkDeniedPermissions runs.
 */
package com.zenvitra.palma.common

import android.Manifest
import android.app.Activity
import android.os.Build
import androidx.annotation.StringRes
import androidx.annotation.StyleRes

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class PermissionChecker {

    /**
     * Assigned only on Android 12 and later; on older versions it keeps its previous value.
     */
    var isBTAccessPermanentlyDisabled: Boolean = false
    var isCameraAccessPermanentlyDisabled: Boolean = false
    var isMicrophoneAccessPermanentlyDisabled: Boolean = false
    /**
     * Assigned only below Android 12, matching the location entries in the general set.
     */
    var isGpsAccessPermanentlyDisabled: Boolean = false
    var isReadPhoneStateAccessPermanentlyDisabled: Boolean = false
    /**
     * Used by both request methods, so a result carries the same code whichever request produced
     * it.
     */
    private val requestCode = 140

    /**
     * Chosen once, when the object is built, from the running API level. Android 12 and later gets
     * the Bluetooth scan and connect grants, and older versions get fine and coarse location.
     */
    private val permissions =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.BLUETOOTH
            )
        } else {
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.BLUETOOTH
            )
        }

    fun checkGeneralPermissions(@StringRes rationale: Int, @StyleRes theme: Int, activity: Activity) {

        // hasPermissions is true only when every listed permission is held, so one missing grant
        // requests the whole set again.
        if (!EasyPermissions.hasPermissions(activity, *permissions)) {
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(activity, requestCode, *permissions)
                    .setRationale(rationale)
                    .setTheme(theme)
                    .build()
            )

        }
    }

    fun checkPermissionForRemoteFitting(@StringRes rationale: Int, @StyleRes theme: Int, activity: Activity) {
        // This local array hides the class field. POST_NOTIFICATIONS is added only from Android
        // 13.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.POST_NOTIFICATIONS
            )
        } else {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
            )
        }
        if (!EasyPermissions.hasPermissions(activity, *permissions)) {
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(activity, requestCode, *permissions)
                    .setRationale(rationale)
                    .setTheme(theme)
                    .build()
            )
        }
    }

    fun checkDeniedPermissions(activity: Activity) {
        // True whenever the camera grant is missing, whether the user denied it once or for good.
        isCameraAccessPermanentlyDisabled = !EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)
                || EasyPermissions.somePermissionDenied(activity, Manifest.permission.CAMERA)
        isMicrophoneAccessPermanentlyDisabled = !EasyPermissions.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)
                || EasyPermissions.somePermissionDenied(activity, Manifest.permission.RECORD_AUDIO)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {

            // A missing fine or coarse location grant is enough to mark GPS as unavailable.
            isGpsAccessPermanentlyDisabled = !EasyPermissions.hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    || EasyPermissions.somePermissionDenied(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    || !EasyPermissions.hasPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    || EasyPermissions.somePermissionDenied(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            isBTAccessPermanentlyDisabled = !EasyPermissions.hasPermissions(activity, Manifest.permission.BLUETOOTH_SCAN)
                    || !EasyPermissions.hasPermissions(activity, Manifest.permission.BLUETOOTH_CONNECT)
        }
        // Unlike the other flags, this one needs both a missing grant and a permanent denial, so a
        // plain denial leaves it false.
        isReadPhoneStateAccessPermanentlyDisabled = !EasyPermissions.hasPermissions(activity, Manifest.permission.READ_PHONE_STATE)
                && EasyPermissions.permissionPermanentlyDenied(activity, Manifest.permission.READ_PHONE_STATE)
    }
}
