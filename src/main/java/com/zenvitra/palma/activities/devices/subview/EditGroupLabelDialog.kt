/*
 * A name-editing dialog whose check runs on every recomposition and gates both the Save button and
 * the keyboard's done action. The field state is remembered inside the showDialog branch, so
 * closing the dialog discards the edit and reopening starts again from title.
 */
package com.zenvitra.palma.activities.devices.subview

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.zenvitra.palma.R
import com.zenvitra.palma.controls.ErrorLabelTextField

/**
 * Passed to the text field as its maxLength.
 */
private const val MAX_GROUP_LABEL_LENGTH = 30

/**
 * Asks for a new group name, starting from the current one (title). canChangeName returns the
 * error to show, or null when the name is accepted; only an accepted name reaches onDoneAction.
 */
@Composable
fun EditGroupLabelDialog(
    showDialog: Boolean,
    setShowDialog: (Boolean) -> Unit,
    title: String,
    canChangeName: (String) -> String?,
    onDoneAction: (String) -> Unit
) {
    if (showDialog) {
        // The selection collapses at the end: for title "Kitchen" it is TextRange(7), so typing
        // appends.
        var value by remember { mutableStateOf(TextFieldValue(title, TextRange(title.length))) }
        // Recomputed after each edit, since onValueChange updates value and triggers
        // recomposition; null means acceptable.
        val errorMessage = canChangeName(value.text)
        // The null check matters for onDone, which the keyboard can fire while Save is disabled;
        // with an error it does nothing and the dialog stays open.
        val save = {
            if (errorMessage == null) {
                onDoneAction(value.text)
                setShowDialog(false)
            }
        }

        // Back, an outside tap and Cancel all only hide the dialog; onDoneAction is not called.
        AlertDialog(
            onDismissRequest = { setShowDialog(false) },
            title = ComposableSingletonsEditGroupLabelDialogKt.title,
            text = {
                ErrorLabelTextField(
                    value = value,
                    label = stringResource(R.string.edit_group_label),
                    placeholder = title,
                    isError = errorMessage != null,
                    errorMessage = errorMessage ?: "",
                    containerColor = Color.White,
                    maxLength = MAX_GROUP_LABEL_LENGTH,
                    onValueChange = { value = it },
                    onDone = save
                )
            },
            confirmButton = {
                TextButton(onClick = save, enabled = errorMessage == null, content = ComposableSingletonsEditGroupLabelDialogKt.saveButtonText)
            },
            dismissButton = {
                TextButton(onClick = { setShowDialog(false) }, content = ComposableSingletonsEditGroupLabelDialogKt.cancelButtonText)
            },
            containerColor = Color.White
        )
    }
}
