/*
 * A () -> Unit callback holding a visibility setter and a view model. Each call first passes false
 * to the setter, then has the view model check permissions.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import com.zenvitra.palma.viewmodels.remote_fitting.RemoteFittingCheckScreenViewModel

/**
 * Dismiss dialog and check permissions
 */
internal class RequirementsCheckPermissions(
    private val setShowAlertDialog: (Boolean) -> Unit,
    private val viewModel: RemoteFittingCheckScreenViewModel
) : () -> Unit {
    override fun invoke() {
        setShowAlertDialog(false)
        // This runs only after the setter has received false.
        viewModel.checkPermissions()
    }
}
