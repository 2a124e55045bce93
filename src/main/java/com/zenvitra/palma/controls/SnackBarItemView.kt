/*
 * Draws one snack bar item as a rounded surface with white content, coloured by the item's type,
 * with the text filling the row and an optional bold button at its end. The item supplies the
 * text, the button label and the click action; the view keeps no state of its own.
 */
package com.zenvitra.palma.controls

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvitra.palma.models.SnackBarItem
import com.zenvitra.palma.models.enums.SnackBarItemType
import com.zenvitra.palma.ui.theme.AbBlack
import com.zenvitra.palma.ui.theme.AbOrange
import com.zenvitra.palma.ui.theme.AbRed

/**
 * One snack bar: its text and, when the item has a buttonText, a button that calls its onClick.
 * The background tells the type apart.
 */
@Composable
fun SnackBarItemView(snackBarItem: SnackBarItem, modifier: Modifier = Modifier) {
    // The when has no else branch, so a new SnackBarItemType value stops this from compiling until
    // it is given a colour.
    val background = when (snackBarItem.type) {
        SnackBarItemType.INFO -> AbBlack
        SnackBarItemType.ERROR -> AbRed
        SnackBarItemType.PERMANENT -> AbOrange
    }

    Surface(modifier = modifier, shape = RoundedCornerShape(8.dp), color = background, contentColor = Color.White) {
        Row(modifier = Modifier.padding(start = 16.dp, end = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text all the width the button leaves, so a long message wraps
            // instead of pushing the button off the row.
            Text(
                text = snackBarItem.text ?: "",
                modifier = Modifier
                    .padding(top = 14.dp, bottom = 14.dp)
                    .weight(1f),
                fontSize = 14.sp
            )
            // Without buttonText no button is drawn, even when onClick is set; a button whose
            // onClick is null does nothing when tapped.
            snackBarItem.buttonText?.let { buttonText ->
                TextButton(onClick = { snackBarItem.onClick?.invoke() }) {
                    Text(text = buttonText, color = Color.White, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
