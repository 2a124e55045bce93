/*
 * Renders a swipeable quick tour. A top row holds a close button, and a horizontal pager shows one
 * page per entry in the view model's currentTourPages. Below it sit Previous/Next buttons and a
 * page indicator. One remembered pager state drives the pager, the buttons and the indicator, so
 * swipes and button taps stay in step. The layout direction from the shared service repository
 * picks each page's image variant, and closing hands off to the view model's stopQuickTour.
 */
package com.zenvitra.palma.activities

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvitra.palma.R
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.CircularButton
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.ui.theme.LightGrayBackground
import com.zenvitra.palma.viewmodels.QuickTourViewModel
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch

/**
 * The default viewModel() returns the instance scoped to the current ViewModelStoreOwner, so
 * recomposition reuses the same model and its page list.
 */
@Composable
fun QuickTourScreen(
    model: QuickTourViewModel = viewModel()
) {
    // Button clicks launch animated scrolls in this scope, which is tied to the composition, so a
    // running scroll is cancelled if the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Remembered so the current page survives recomposition. The Previous/Next conditions below
    // read its currentPage, so the buttons update as the user swipes.
    val pagerState = rememberPagerState()
    val textPadding = dimensionResource(id = R.dimen.textPadding)
    // Read during composition and used for every page to choose between image and imageRtl.
    val leftToRight =
        ServiceRepository.shared.systemStatusService.isLeftToRight

    Column(
        modifier = Modifier
            .background(LightGrayBackground)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SetSystemBarColor(LightGrayBackground)
        Row(
            modifier = Modifier.padding(top = 10.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The weighted spacer takes all free width in the row and pushes the close button
            // toward the end edge.
            Spacer(modifier = Modifier.weight(1f))
            CircularButton(icon=Icons.Default.Close, size = 40.dp, imagePadding = 6.dp) {
                model.stopQuickTour()
            }
        }

        // The page count comes straight from currentTourPages. The weight gives the pager whatever
        // height is left after the close row, the 60 dp button bar, the indicator row and the
        // bottom spacer.
        HorizontalPager(
            count = model.currentTourPages.count(),
            modifier = Modifier.weight(1f),
            state = pagerState
        ) { page ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,

                    ) {
                    // For example, with leftToRight false, page 2 shows
                    // currentTourPages[2].imageRtl. The width stays between 250 and 350 dp
                    // whatever the screen size.
                    Image(
                        painter = painterResource(
                            id = if(leftToRight) model.currentTourPages[page].image else model.currentTourPages[page].imageRtl
                        ),
                        contentDescription = "QuickTourItem",
                        modifier = Modifier.widthIn(min = 250.dp, max = 350.dp),
                        alignment = Alignment.Center,
                    )
                }
                // The fixed 172 dp height keeps the text panel the same size on every page, so the
                // image area above does not resize while swiping.
                Column(
                    modifier = Modifier
                        .height(172.dp)
                        .background(Color.White)
                        .padding(start = textPadding, end = textPadding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    SpacerH(size = 30.dp)

                    Text(
                        text = model.currentTourPages[page].title,
                        modifier = Modifier.fillMaxWidth(),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                    SpacerH(size = 10.dp)
                    Text(
                        text = model.currentTourPages[page].content,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        lineHeight = 22.sp
                    )
                }
            }
        }
        Box(
            modifier = Modifier
                .height(60.dp)
                .background(Color.White),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Previous appears only after the first page. On page 0 nothing is emitted here
                // and only the spacer remains.
                if (pagerState.currentPage > 0) {
                    TextButton(
                        onClick = {
                            coroutineScope.launch {
                                // animateScrollToPage suspends, so it must run in the coroutine
                                // scope. The target is computed from currentPage at the moment of
                                // the click.
                                pagerState.animateScrollToPage(pagerState.currentPage - 1)
                            }
                        },
                        content = { Text(text = stringResource(id = R.string.button_previous)) },
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                // Next is hidden on the last page. With 4 pages it shows on pages 0 through 2,
                // because the check is against count() - 1, which is 3.
                if (pagerState.currentPage < model.currentTourPages.count() - 1) {
                    TextButton(
                        onClick = {
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        },
                        content = { Text(text = stringResource(id = R.string.button_next)) }
                    )
                }
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .zIndex(1f)
                .padding(16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The indicator uses the same pagerState, so its highlighted dot follows both swipes
            // and button-driven scrolls.
            HorizontalPagerIndicator(
                pagerState = pagerState,
            )

        }
        // Leaves a fixed gap below the indicator at the bottom of the screen.
        SpacerH(size = 10.dp)
    }
}
