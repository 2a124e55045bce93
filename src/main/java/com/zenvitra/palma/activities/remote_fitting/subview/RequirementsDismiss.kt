/*
 * A plain () -> Unit callback; each call only passes false to the given setter.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

/**
 * Dismiss dialog
 */
internal class RequirementsDismiss(
    private val setShowAlertDialog: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        setShowAlertDialog(false)
    }
}
