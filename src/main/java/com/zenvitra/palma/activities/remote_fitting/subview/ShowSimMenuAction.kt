/*
 * Returns a handler that opens the simulation menu by setting its flag.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import androidx.compose.runtime.MutableState

internal fun showSimMenuAction(
    showSimMenu: MutableState<Boolean>
) = { showSimMenu.value = true}
