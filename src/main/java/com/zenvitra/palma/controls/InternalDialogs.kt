/*
 * Two Compose alert dialogs ask the user to confirm an action, and both are driven by the caller's
 * showDialog flag and setShowDialog callback. Tapping either button or dismissing outside the
 * dialog sets the flag back to false. Only the confirm button then runs onOkClick. The first
 * dialog picks its confirm label and colour from boolean options, while the second takes both
 * button labels as plain strings.
 */
package com.zenvitra.palma.controls

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zenvitra.palma.R

/**
 * The confirm label is the stock OK string unless isConfirmAndCancel is true, so by default
 * confirmText is ignored.
 */
@Composable
fun ConfirmationDialog(
	showDialog: Boolean,
	setShowDialog: (Boolean) -> Unit,
	text: String,
	title: String,
	confirmText: String,
	isConfirmDestructive: Boolean = false,
	isConfirmAndCancel: Boolean = false,
	onOkClick: () -> Unit,
) {
	// Nothing is composed while the flag is false, so the caller owns this state and must set it
	// to true to show the dialog.
	if (showDialog) {
		AlertDialog(
			onDismissRequest = {
				setShowDialog(false)
			},
			confirmButton = {
				TextButton(
					onClick = {
						setShowDialog(false)
						onOkClick()
					}
				) {
					// The click handler hides the dialog before calling onOkClick, so a callback
					// that sets the flag true again keeps it open. Destructive confirms are drawn
					// red, and all others black.
					Text(
						if (isConfirmAndCancel) confirmText else stringResource(R.string.txt_ok),
						color = if (isConfirmDestructive) Color.Red else Color.Black,
						fontWeight = FontWeight.W500
					)
				}
			},
			dismissButton = {
				TextButton(
					onClick = {
						setShowDialog(false)
					}
				) {
					Text(
						stringResource(R.string.txt_cancel),
						fontWeight = FontWeight.W500
					)
				}
			},
			title = {
				Text(
					text = title,
					modifier = Modifier.fillMaxWidth(),
					fontSize = 18.sp,
					fontWeight = FontWeight.Bold,
					lineHeight = 22.sp
				)
			},
			text = {
				Text(text = text)
			},
			containerColor = Color.White
		)
	}
}

/**
 * This follows the same flow as ConfirmationDialog, but both labels come from the caller, the
 * confirm text keeps its default colour, and the title has no fixed line height.
 */
@Composable
fun ConfirmationDialogWithButtonTexts(
	showDialog: Boolean,
	setShowDialog: (Boolean) -> Unit,
	text: String,
	title: String,
	acceptButton: String,
	cancelButton: String,
	onOkClick: () -> Unit,
) {
	if (showDialog) {
		AlertDialog(
			onDismissRequest = {
				setShowDialog(false)
			},
			confirmButton = {
				TextButton(
					onClick = {
						setShowDialog(false)
						onOkClick()
					}
				) {
					Text(
						acceptButton,
						fontWeight = FontWeight.W500
					)
				}
			},
			dismissButton = {
				TextButton(
					onClick = {
						setShowDialog(false)
					}
				) {
					Text(
						cancelButton,
						fontWeight = FontWeight.W500
					)
				}
			},
			title = {
				Text(
					text = title,
					modifier = Modifier.fillMaxWidth(),
					fontSize = 18.sp,
					fontWeight = FontWeight.Bold
				)
			},
			text = {
				Text(text = text)
			},
			containerColor = Color.White
		)
	}
}
