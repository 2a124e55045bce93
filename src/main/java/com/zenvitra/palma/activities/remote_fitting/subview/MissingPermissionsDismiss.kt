/*
 * Implements () -> Unit so it can be passed wherever a plain callback is expected; each call
 * passes false to the setter.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

/**
 * Dismiss dialog
 */
internal class MissingPermissionsDismiss(
    private val setShowAlertDialog: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        setShowAlertDialog(false)
    }
}
