/*
 * Click handler that only passes true to setEditLabelShowDialog and leaves all menu state
 * untouched.
 */
package com.zenvitra.palma.activities.devices

internal class ShowEditLabelDialogAction(
    private val setEditLabelShowDialog: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        setEditLabelShowDialog(true)
    }
}
