/*
 * Renders one info tip as card content: a top row with the current tip's text beside a close
 * target, and a bottom area where a previous button, a position counter and a next button overlap
 * in one Box. Every value shown is read from the InfoTipsViewModel given at construction, and each
 * tap handler is an action object built from that same view model. The view model must hold a
 * non-null current tip whenever this is invoked.
 */
package com.zenvitra.palma.controls.info_tips

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvitra.palma.ui.theme.AbTeal
import com.zenvitra.palma.viewmodels.InfoTipsViewModel

/**
 * An instance draws a card's column content when invoked with the card's ColumnScope.
 */
internal class InfoTipCardContent(
    private val viewModel: InfoTipsViewModel
) {

    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(
            Modifier.padding(start = 24.dp, end = 7.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // currentTip is asserted with !!, so composing while the view model has no current
                // tip throws. weight(1f) gives the text all the row width the 44 dp close box
                // leaves.
                Text(
                    text = viewModel.currentTip!!.tipText,
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .weight(1f),
                    fontSize = 14.sp,
                )

                // The 44 dp box gives a larger tap area than the 20 dp icon. The 7 dp x offset
                // moves it into the column's 7 dp end padding, so the icon sits closer to the card
                // edge.
                Box(
                    modifier = Modifier
                        .offset(x = 7.dp)
                        .size(44.dp)
                        .clickable(
                            onClick = CloseTipsAction(viewModel)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Default.Close,
                        contentDescription = "",
                        modifier = Modifier.size(20.dp)
                    )
                }
            }

            // The three children below are stacked in a single Box aligned to bottom center. As a
            // result, both button rows and the counter share one line instead of taking separate
            // rows.
            Box(
                modifier = Modifier.padding(bottom = 5.dp),
                contentAlignment = Alignment.BottomCenter
            )
            {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .zIndex(2f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The button is enabled only when currentIndex > 0, so on the first tip it is
                    // gray and inert. The -9 dp offset pulls it left into the 24 dp start padding.
                    TextButton(
                        onClick = PreviousTipAction(viewModel),
                        modifier = Modifier.offset(x = (-9).dp),
                        enabled = viewModel.currentIndex > 0,
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = AbTeal,
                            disabledContentColor = Color.Gray
                        ),
                        content = { PreviousTipLabel(viewModel) }
                    )

                    Spacer(modifier = Modifier.weight(1f))
                }

                // The counter is one-based, so currentIndex 0 with totalTips 5 reads "1 / 5".
                // zIndex 1 draws it beneath the two button rows, which use zIndex 2. fillMaxWidth
                // with centered text keeps it in the middle of the card.
                Text(
                    text = "${viewModel.currentIndex + 1} / ${viewModel.totalTips}",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 15.dp)
                        .zIndex(1f),
                    color = Color.DarkGray,
                    textAlign = TextAlign.Center,
                    fontSize = 11.sp
                )

                Row(
                    Modifier
                        .fillMaxWidth()
                        .zIndex(2f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The weighted spacer pushes the button to the row's end. Its action and label
                    // are built from the same view model, so what the button says and what it does
                    // follow the same state.
                    Spacer(modifier = Modifier.weight(1f))
                    TextButton(
                        onClick = NextOrCloseAction(viewModel),
                        modifier = Modifier.offset(x = 5.dp),
                        content = { NextOrDoneLabel(viewModel) }
                    )
                }
            }
        }
    }
}
