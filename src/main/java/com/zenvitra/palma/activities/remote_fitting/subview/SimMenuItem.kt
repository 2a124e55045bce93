/*
 * Draws a dropdown entry whose click hides the simulation menu and ends the simulated call.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.zenvitra.palma.R

/**
 * Keying remember on showSimMenu reuses the same handler across recompositions until that state
 * object changes.
 */
@Composable
fun ColumnScope.SimMenuItem(showSimMenu: MutableState<Boolean>) = DropdownMenuItem(
    text = { Text(stringResource(id = R.string.end_simulated_call)) },
    onClick = remember(showSimMenu) { endSimulatedCallAction(showSimMenu) }
)
