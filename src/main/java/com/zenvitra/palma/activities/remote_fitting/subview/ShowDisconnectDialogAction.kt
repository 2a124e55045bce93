/*
 * Returns a handler that passes true to the disconnect dialog setter.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

fun showDisconnectDialogAction(setShowDisconnectDialog: (Boolean) -> Unit) = { setShowDisconnectDialog(true)}
