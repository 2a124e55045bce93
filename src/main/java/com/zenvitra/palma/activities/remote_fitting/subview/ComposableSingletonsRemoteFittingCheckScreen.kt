/*
 * Holds reusable composable content for a remote-fitting check screen: button labels that run with
 * a RowScope receiver, and heading slots without one. The object builds each lambda once, on first
 * access, and each lambda resolves its string through stringResource when it is composed.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.zenvitra.palma.R

internal object ComposableSingletonsRemoteFittingCheckScreen {

	/**
	 * Unlike the other row labels, which keep their natural width at weight W500, this one fills
	 * the row and centres its text.
	 */
	internal var joinWaitingRoomText: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.join_waiting_room),
			modifier = Modifier.fillMaxWidth(),
			textAlign = TextAlign.Center,
		)
	}
	internal var pleaseNoteContinueText: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.txt_continue),
			fontWeight = FontWeight.W500,
		)
	}
	/**
	 * Same string and style as missingPermissionsBackText, but a separate var, so reassigning one
	 * leaves the other unchanged.
	 */
	internal var pleaseNoteBackText: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.txt_back),
			fontWeight = FontWeight.W500,
		)
	}
	/**
	 * This one has no receiver, unlike the row labels. It is a plain slot showing bold 18 sp
	 * heading text, as missingPermissionsTitle also does.
	 */
	internal var pleaseNoteTitle: @Composable () -> Unit = {
		Text(text = stringResource(R.string.txt_please_note), fontSize = 18.sp, fontWeight = FontWeight.Bold)
	}
	/**
	 * Label for a settings action in the missing-permissions set, styled like the back labels at
	 * weight W500.
	 */
	internal var missingPermissionsSettingsText: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.txt_settings),
			fontWeight = FontWeight.W500,
		)
	}
	internal var missingPermissionsBackText: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.txt_back),
			fontWeight = FontWeight.W500,
		)
	}
	internal var missingPermissionsTitle: @Composable () -> Unit = {
		Text(text = stringResource(R.string.missing_permissions), fontSize = 18.sp, fontWeight = FontWeight.Bold)
	}
}
