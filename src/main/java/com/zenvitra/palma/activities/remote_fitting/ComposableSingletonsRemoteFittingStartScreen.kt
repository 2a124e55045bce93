/*
 * Holds reusable composable lambdas for the remote fitting start screen: a continue-button label,
 * the start screen itself, and that screen wrapped in a Material Surface.
 */
package com.zenvitra.palma.activities.remote_fitting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.zenvitra.palma.R

@Suppress("KotlinConstantConditions")
internal object ComposableSingletonsRemoteFittingStartScreen {
    @JvmField
    var continueButtonText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.txt_continue))
    }
    
    @JvmField
    var startScreen: @Composable () -> Unit = {
        RemoteFittingStartScreen()
    }
    
    @JvmField
    var startScreenInSurface: @Composable () -> Unit = {
        Surface {
            // Reads the startScreen field each time this composes, so reassigning that field
            // changes what the wrapper shows.
            startScreen()
        }
    }
    
}
