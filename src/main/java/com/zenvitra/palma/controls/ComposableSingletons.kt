/*
 * Holds shared composable lambdas for the controls: an empty top-bar content, a placeholder button
 * label and a cancel label read from string resources in weight W500.
 */
package com.zenvitra.palma.controls

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.zenvitra.palma.R

internal object ComposableSingletonsControls {

  object TopBarKt {

    internal val emptyContent: @Composable (() -> Unit) = { //TopBar
    }

  }

  object TransparentButtonKt {

    internal val buttonText: @Composable (RowScope.() -> Unit) = { //TransparentButton
      Text("button")
    }

  }

  object InternalDialogsKt {

    /**
     * The label text follows the current locale, since stringResource reads it at composition.
     */
    internal val cancelButtonText: @Composable (RowScope.() -> Unit) = { //InternalDialogs
      Text(stringResource(R.string.txt_cancel), fontWeight = FontWeight.W500)
    }

  }
}
