/*
 * Backs the remote-fitting start screen. One action starts the permission check for remote fitting
 * and goes on to the check screen, and the other opens the IFU link kept in string resources.
 */
package com.zenvitra.palma.viewmodels.remote_fitting

import android.app.Activity
import com.zenvitra.palma.PalmaApplication
import com.zenvitra.palma.R
import com.zenvitra.palma.common.PermissionChecker
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.viewmodels.BaseViewModel

class RemoteFittingStartScreenViewModel : BaseViewModel() {

    /**
     * Go to Remote fitting checkpoint screen
     */
    fun navigateToNextScreen() {
        val permissionChecker = PermissionChecker()
        // Navigation below runs right after this call without waiting for the user's answer; `!!`
        // throws if the activity reference is empty.
        permissionChecker.checkPermissionForRemoteFitting(R.string.permissions_rationale, R.style.PermissionDialog, NativeControlsHelper.shared.activity.get()!! as Activity)
        navHelper.navigateTo("RemoteFittingCheckScreen")
    }

    /**
     * Open IFU when the button is pressed
     */
    fun openIfu() {
        // Throws if `appContext` is null.
        ServiceRepository.shared.openLinkService.openExternalLink(PalmaApplication.appContext!!.getString(R.string.ifu_link))
    }
}
