/*
 * Holds one reusable composable label for a remote-fitting done screen, built once when the object
 * is first accessed.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.zenvitra.palma.R

internal object ComposableSingletonsRemoteFittingDoneScreen {

	/**
	 * Fills the row width and centres the text, so the label sits in the middle of the whole row.
	 */
	internal var doneButtonText: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.txt_done),
			modifier = Modifier.fillMaxWidth(),
			textAlign = TextAlign.Center,
		)
	}
}
