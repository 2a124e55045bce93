package com.zenvitra.palma.controls

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Handed to the dialog content so that it can close the dialog with the slide-out animation.
 */
class ModalTransitionDialogHelper(private val visibleState: MutableTransitionState<Boolean>) {
    /**
     * Slides the content out; onDismissRequest runs once the animation has finished. Calling it
     * again while closing changes nothing.
     */
    fun triggerAnimatedClose() {
        visibleState.targetState = false
    }
}

/**
 * Full-screen dialog whose content slides in from the bottom. A back press (when allowed) or a tap
 * outside calls onDismissRequest at once; triggerAnimatedClose calls it after sliding out.
 */
@Composable
fun ModalTransitionDialog(
    onDismissRequest: () -> Unit,
    dismissOnBackPress: Boolean = true,
    content: @Composable (ModalTransitionDialogHelper) -> Unit
) {
    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
    val helper = remember { ModalTransitionDialogHelper(visibleState) }

    // Closed: the slide-out has finished after triggerAnimatedClose
    val isClosed = visibleState.isIdle && !visibleState.currentState
    LaunchedEffect(isClosed) {
        if (isClosed) onDismissRequest()
    }

    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnBackPress = dismissOnBackPress, usePlatformDefaultWidth = false)
    ) {
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically(initialOffsetY = { it }),
            exit = slideOutVertically(targetOffsetY = { it })
        ) {
            content(helper)
        }
    }
}
