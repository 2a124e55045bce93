/*
 * Builds Material 3 top app bars with a transparent container, a back button and an accessibility
 * heading role. Each function makes its own colors and pinned scroll behavior and passes them
 * straight to TopAppBar, so no state is shared between them. The back arrow's direction comes from
 * the caller's isLTR flag rather than from the layout direction. Click callbacks are forwarded
 * unchanged to the icon buttons. The bars differ only in what sits beside the back button: a
 * centered title, caller-supplied content, or a trailing action button.
 */
package com.zenvitra.palma.controls

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.outlined.HelpOutline
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

/**
 * Shows a bold centered title with a back button that calls onButtonClicked; title defaults to an
 * empty string.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(
    title: String = "",
    isLTR: Boolean,
    onButtonClicked: () -> Unit
) {
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    // The transparent container lets whatever is behind the bar show through instead of a filled
    // surface.
    val colors = TopAppBarDefaults.smallTopAppBarColors(containerColor = Color.Transparent)

    // The title's 48dp end padding offsets the navigation button on the start side, so the text
    // centers on the whole bar rather than on the space left after the button.
    TopAppBar(
        title = {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 48.dp),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        },
        modifier = Modifier
            .fillMaxWidth()
            .semantics { heading() },
        navigationIcon = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(
                    onClick = { onButtonClicked() },
                    modifier = Modifier
                        .semantics { role = Role.Button }
                ) {
                    // Uses ArrowBack when isLTR is true and ArrowForward otherwise, so the arrow's
                    // direction follows the caller's flag, not the composition's layout direction.
                    Icon(
                        imageVector = if (isLTR) Icons.Filled.ArrowBack else Icons.Filled.ArrowForward,
                        contentDescription = null,
                    )
                }
            }

        },
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

/**
 * Leaves the title slot empty and puts caller content inside the navigation slot, so the content
 * shares a Box with the back button instead of being laid out after it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarAdvanced(
    onBackButtonClicked: () -> Unit,
    isLTR: Boolean,
    content: @Composable ColumnScope.() -> Unit,
) {
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    val colors = TopAppBarDefaults.smallTopAppBarColors(containerColor = Color.Transparent)

    TopAppBar(
        title = {},
        modifier = Modifier
            .fillMaxWidth()
            .semantics { heading() },
        navigationIcon = {
            // The back button is drawn above the centered content
            Box {
                IconButton(
                    onClick = { onBackButtonClicked() },
                    modifier = Modifier
                        .zIndex(2f)
                        .semantics { role = Role.Button }
                )  {
                    Icon(
                        imageVector = if (isLTR) Icons.Filled.ArrowBack else Icons.Filled.ArrowForward,
                        contentDescription = null,
                    )
                }
                // The column fills the slot's width and is centered, so caller content spans the
                // area under the back button; its lower zIndex is what lets the button stay
                // visible and clickable on top.
                Column(
                    modifier = Modifier
                        .zIndex(1f)
                        .fillMaxWidth()
                        .align(Alignment.Center)
                ) {
                    content()
                }
            }
        },
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

/**
 * Adds a trailing action button; its icon defaults to the outlined help icon and it calls
 * onSecondButtonClicked.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarWithSecondButton(
    title: String = "",
    secondButtonIcon: ImageVector = Icons.Outlined.HelpOutline,
    secondButtonTint: Color,
    isLTR: Boolean,
    onSecondButtonClicked: () -> Unit,
    onBackButtonClicked: () -> Unit,
) {
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    val colors = TopAppBarDefaults.smallTopAppBarColors(containerColor = Color.Transparent)

    // The title has no end padding here, unlike TopBar, because the action button in the actions
    // slot already balances the navigation button on the other side.
    TopAppBar(
        title = {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        },
        modifier = Modifier
            .fillMaxWidth()
            .semantics { heading() },
        navigationIcon = {
            IconButton(
                onClick = { onBackButtonClicked() },
                modifier = Modifier
                    .semantics { role = Role.Button }
            ) {
                Icon(
                    imageVector = if (isLTR) Icons.Filled.ArrowBack else Icons.Filled.ArrowForward,
                    contentDescription = null,
                )
            }
        },
        actions = {
            IconButton(onClick = { onSecondButtonClicked() }) {
                // The tint applies only to this action icon, while the back arrow keeps the
                // default content color.
                Icon(
                    imageVector = secondButtonIcon,
                    contentDescription = null,
                    tint = secondButtonTint,
                )
            }
        },
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

/**
 * Stacks both titled bars with a divider between them; isLTR is false, so both previews show
 * ArrowForward.
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    Column {
        TopBar("Simple one", isLTR = false, onButtonClicked = {})
        Divider()
        TopBarWithSecondButton(
            "This is top bar",
            secondButtonTint = Color.Blue,
            isLTR = false,
            onSecondButtonClicked = {},
            onBackButtonClicked = {}
        )
    }
}
