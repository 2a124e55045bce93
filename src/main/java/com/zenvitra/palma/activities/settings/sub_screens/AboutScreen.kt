package com.zenvitra.palma.activities.settings.sub_screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvitra.palma.R
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.controls.SpacerW
import com.zenvitra.palma.controls.TopBar
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.viewmodels.settings.AboutScreenViewModel

/**
 * The view model defaults to the one scoped to the current ViewModelStoreOwner through
 * viewModel(), so callers may pass one in.
 */
@Composable
fun AboutScreen(model: AboutScreenViewModel = viewModel()) {
    // The same resource padding goes on the body's start and end only; top and bottom are set to
    // zero below.
    val paddingValues = dimensionResource(R.dimen.textPadding)
    val density = LocalDensity.current
    // Border width of the boxed "REF" / "UDI" labels: 1dp in pixels
    val lineheight = with(density) { 1.dp.toPx() }
    // The state is remembered across recompositions, so the scroll position of the details area
    // survives state changes in the model.
    val scrollState = rememberScrollState()

    Column(
            modifier = Modifier
                    .background(Color.White)
                    .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Called with the same white as the column background so the system bars match the screen.
        SetSystemBarColor(Color.White)

        // The direction flag is read straight from the shared service repository instead of the
        // view model; the trailing lambda is the back action and only forwards to
        // model.navigateBack().
        TopBar(stringResource(R.string.about_app_name),
                ServiceRepository.shared.systemStatusService.isLeftToRight) {
            model.navigateBack()
        }

        // widthIn keeps the body between 450dp and 500dp wide, and the outer column centres it
        // horizontally.
        Column(
                modifier = Modifier
                        .widthIn(450.dp, 500.dp)
                        .padding(
                                start = paddingValues,
                                top = 0.dp,
                                end = paddingValues,
                                bottom = 0.dp
                        ),
                horizontalAlignment = Alignment.Start
        ) {

            SpacerH(30.dp)
            // Scrollable area
            Row(
                    modifier = Modifier.weight(1f).fillMaxSize().verticalScroll(scrollState),

                    ) {
                // Weights 0.7 and 0.3 split the row width 70/30; for example, 400dp of inner width
                // gives 280dp for the text and 120dp for the icons.
                Column(
                        modifier = Modifier.weight(0.7f),
                        horizontalAlignment = Alignment.Start
                ) {
                    Text(
                            text = stringResource(R.string.app_full_name),
                    )
                    SpacerH(5.dp)
                    Text(stringResource(R.string.txt_version, model.versionString))

                    SpacerH(5.dp)
                    // The custom build number string is formatted into the build_id string, so
                    // both come from resources and not from the model.
                    Text(stringResource(R.string.build_id, stringResource(R.string.custom_build_number)))

                    SpacerH(5.dp)
                    Text("ABI " + model.buildId)
                    SpacerH(5.dp)

                    Row(modifier = Modifier, verticalAlignment = Alignment.Top) {
                        Image(
                                painter = painterResource(id = R.drawable.ic_hollow_factory),
                                contentDescription = ""
                        )

                        SpacerW(5.dp)
                        Text(model.productionDate)
                    }

                    SpacerH(40.dp)
                    Row(modifier = Modifier,
                            verticalAlignment = Alignment.CenterVertically
                    ) {

                        // The frame is drawn after drawContent, so it lies over the text. Its
                        // offsets are raw pixels, not dp: a 30×16px label gets a rectangle from
                        // (-10,-10) sized 50×36px, which is 10px of margin on each side. The frame
                        // takes no space in layout.
                        Text(
                                text = "REF",
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.drawWithContent {
                                    drawContent()
                                    drawRect(
                                            color = Color.Black,
                                            topLeft = Offset(-10f,-10f),
                                            size = Size(size.width+20f, size.height+20f),
                                            style = Stroke(width = lineheight),
                                    )
                                }
                        )

                        // The 10dp gap keeps the following text outside the 10px overhang of the
                        // frame drawn around the label.
                        SpacerW(10.dp)
                        Text(stringResource(R.string.txt_ci_6517))
                    }

                    SpacerH(10.dp)
                    Row(modifier = Modifier, verticalAlignment = Alignment.Top) {
                        Image(
                                painter = painterResource(R.drawable.ic_graphics_manufacturer),
                                contentDescription = ""
                        )

                        SpacerW(15.dp)

                        Column(horizontalAlignment = Alignment.Start) {

                            Text(stringResource(R.string.ab_us_address_line1), fontSize = 22.sp)
                            SpacerW(2.dp)
                            Text(stringResource(R.string.ab_us_address_line2), fontSize = 22.sp)
                            SpacerW(2.dp)
                            Text(stringResource(R.string.ab_us_address_line3), fontSize = 22.sp)

                        }
                    }
                    SpacerH(10.dp)


                    // This image and the four address lines below sit directly in the text column,
                    // not in a Row like the manufacturer block above, so the icon is stacked above
                    // its text.
                    Image(
                            painter = painterResource(R.drawable.ic_symbol_international_eu_rep),
                            contentDescription = "IntRep"
                    )

                    SpacerH(10.dp)
                    Text(stringResource(R.string.ab_eu_address_line1), fontSize = 22.sp)
                    SpacerW(2.dp)
                    Text(stringResource(R.string.ab_eu_address_line2), fontSize = 22.sp)

                    SpacerW(2.dp)
                    Text(stringResource(R.string.ab_eu_address_line3), fontSize = 22.sp)

                    SpacerW(2.dp)
                    Text(stringResource(R.string.ab_eu_address_line4), fontSize = 22.sp)

                    SpacerH(23.dp)
                    Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically){
                        Image(
                                painter = painterResource(R.drawable.operatinginstructions),
                                contentDescription = "eIFU",
                                modifier = Modifier.size(36.dp)
                        )
                        SpacerW(5.dp)
                        // Only the underlined text is clickable; the 36dp icon beside it has no
                        // click handler, and a tap calls model.openIFU().
                        Text(stringResource(R.string.ifu_text),
                                modifier = Modifier.clickable(onClick = {
                                    model.openIFU()
                                }),
                                textDecoration = TextDecoration.Underline,

                        )

                    }
                }

                // Alignment.End pushes both icons to the right edge of the 30% column, whatever
                // its width.
                Column(
                        modifier = Modifier.weight(0.3f),
                        horizontalAlignment = Alignment.End
                ) {
                    Image(
                            painter = painterResource(R.drawable.about_ce),
                            contentDescription = "",
                            modifier = Modifier.width(52.dp).height(56.dp)
                    )
                    SpacerH(10.dp)
                    Image(
                            painter = painterResource(R.drawable.ic_blue_man_reading),
                            contentDescription = "",
                            modifier = Modifier.size(50.dp)
                    )
                }
            }

            SpacerH(10.dp)
            // This row is outside the scrolling area, so the identifier from model.uDI stays
            // visible below the details whatever the scroll position.
            Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically
            ) {

                // The framing is the same as for the REF label: pixel offsets of 10 on each side
                // and a stroke width of lineheight.
                Text(
                        text = "UDI",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.drawWithContent {
                            drawContent()
                            drawRect(
                                    color = Color.Black,
                                    topLeft = Offset(-10f,-10f),
                                    size = Size(size.width+20f, size.height+20f),
                                    style = Stroke(width = lineheight),
                            )
                        }
                )

                SpacerW(10.dp)
                Text(model.uDI)
            }


            SpacerH(30.dp)
            // Fixed 211×77dp size; this is the only image in the footer and one of the few images
            // here with a content description taken from a resource.
            Image(
                    painter = painterResource(R.drawable.ab_logo_svg),
                    contentDescription = stringResource(R.string.img_dsk_logo),
                    modifier = Modifier.width(211.dp).height(77.dp)
            )

            SpacerH(10.dp)

            Row(modifier = Modifier, verticalAlignment = Alignment.Top) {
                Text(stringResource(R.string.ab_copyright, model.copyrightYear))
            }

            SpacerH(20.dp)
        }
    }


}
