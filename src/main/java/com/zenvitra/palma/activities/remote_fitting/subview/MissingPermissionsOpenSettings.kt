/*
 * Also a plain () -> Unit callback that uses a visibility setter and a view model, both given to
 * the constructor. Each call first sends false to the setter and then asks the view model to open
 * permission settings.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import com.zenvitra.palma.viewmodels.remote_fitting.RemoteFittingCheckScreenViewModel

/**
 * Dismiss dialog and open permission settings
 */
internal class MissingPermissionsOpenSettings(
    private val setShowAlertDialog: (Boolean) -> Unit,
    private val viewModel: RemoteFittingCheckScreenViewModel
) : () -> Unit {
    override fun invoke() {
        setShowAlertDialog(false)
        // This runs only after the setter has received false.
        viewModel.openPermissionSettings()
    }
}
