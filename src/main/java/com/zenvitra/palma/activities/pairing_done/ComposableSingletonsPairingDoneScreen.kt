package com.zenvitra.palma.activities.pairing_done

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenvitra.palma.R

/**
 * Composable button contents used by the pairing-done screen.
 *
 * These lambdas capture no state, so a single instance of each is shared.
 */
object ComposableSingletonsPairingDoneScreen {
    
    /**
     * "Done" label for the screen's button.
     */
    internal val doneButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.txt_done))
    }
    
    /**
     * "Cancel" label for a text button.
     */
    internal val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.txt_cancel))
    }
    
    /**
     * "Save" label for a text button.
     */
    internal val saveButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.txt_save))
    }
}
