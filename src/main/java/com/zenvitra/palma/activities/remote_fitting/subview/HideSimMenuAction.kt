/*
 * Returns a handler that hides the simulation menu when invoked.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import androidx.compose.runtime.MutableState

fun hideSimMenuAction(
    showSimMenu: MutableState<Boolean>
) = { showSimMenu.value = false}
