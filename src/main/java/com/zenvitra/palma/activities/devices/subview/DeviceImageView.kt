/*
 * Draws one device card: the device image, its type name, its serial number and, when allowed, a
 * change-device button. The nullable InternalDevice feeds every field through fallbacks, so a null
 * device still renders, with a missing-device image and no button. The image, name and serial
 * share one animated alpha that fades between 0.6 and 1 as the device enters or leaves RUNNING.
 * The button reports its on-screen coordinates to the view model so an info tip can be anchored to
 * it.
 */
package com.zenvitra.palma.activities.devices.subview

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenvitra.palma.PalmaApplication
import com.zenvitra.palma.R
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.models.InfoTipScreenType
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.models.InternalDeviceState
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.ui.theme.AbTeal
import com.zenvitra.palma.viewmodels.devices.DevicesScreenViewModel
import com.galvemex.mobilesdk.common.Side

@Composable
fun DeviceImageView(
        device: InternalDevice?,
        modifier: Modifier = Modifier,
        changeDeviceVisible: Boolean = true,
        changeDeviceEnabled: Boolean = true,
        viewModel: DevicesScreenViewModel,
        side: Side,
        isSingle: Boolean = false,
        onClick: () -> Unit
) {
  val sbDeviceImageSize = 190.dp
  val deviceTypeName = device?.deviceTypeName ?: ""
  val s = device?.serialNumber ?: ""
  val imageId = device?.deviceImage ?: R.drawable.ic_missing_device
  // Size fallback example: with deviceImageSize 50 the image is 190 / 100 * 50 = 95dp, and a
  // missing size gives 190 / 100 * 80 = 152dp.
  val imageSpecs = device?.deviceImageSize ?: 80
  // deviceImageSize is a percentage of the image box height
  val valueOfParent = sbDeviceImageSize / 100 * imageSpecs.toFloat()
  // Only used to pick the image's horizontal alignment when isSingle is false.
  val isLeftToRight = ServiceRepository.shared.systemStatusService.isLeftToRight

  Column(
          modifier = modifier.fillMaxWidth(),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // The target is rewritten on every recomposition, and remember keeps the same state holder
    // across recompositions.
    val mAlpha = remember { mutableStateOf(0.6f) }
    mAlpha.value = if (device?.deviceState == InternalDeviceState.RUNNING) 1f else 0.6f

    // The animation starts at the first target and tweens over 1000 ms on later changes, so a
    // device already running on first composition appears at full alpha without a fade.
    val alpha: Float by
            animateFloatAsState(targetValue = mAlpha.value, animationSpec = tween(1000))

    Box(modifier = Modifier.height(sbDeviceImageSize), contentAlignment = Alignment.BottomCenter) {
      val painter = painterResource(id = imageId)
      val contentDescription = stringResource(id = R.string.hd_icon)
      // Right-side devices are shown mirrored
      val rotationY = if (side == Side.LEFT) 0f else 180f

      Image(
              modifier =
                      Modifier.graphicsLayer(alpha = alpha, rotationY = rotationY)
                              .requiredSize(if (device == null) sbDeviceImageSize * 0.8f else valueOfParent),
              painter = painter,
              contentDescription = contentDescription,
              alignment =
                      if (isSingle) Alignment.BottomCenter
                      else if (isLeftToRight) Alignment.BottomEnd
                      else Alignment.BottomStart,
      )
    }

    Text(
            modifier = Modifier.graphicsLayer(alpha = alpha),
            text = deviceTypeName,
            style = MaterialTheme.typography.titleLarge
    )
    Text(
            text = s,
            modifier = Modifier.graphicsLayer(alpha = alpha),
            color = Color.Gray
    )
    // With no device or a hidden button, a 30dp spacer is drawn in the button's place.
    if (device != null && changeDeviceVisible) {
      TextButton(
              onClick = onClick,
              modifier =
                      Modifier.onGloballyPositioned { coordinates ->
                        val infoTipScreen = InfoTipScreenType.MAIN_SCREEN
                        // Throws if the application context has not been set when layout runs.
                        val application = PalmaApplication.appContext!!
                        // onGloballyPositioned runs after every layout pass that moves the button,
                        // so this tip may be registered more than once with the same itemIndex 2.
                        viewModel.addInfoTip(
                                coordinates = coordinates,
                                tipText = application.getString(R.string.infotip_change_active_device),
                                type = infoTipScreen,
                                itemIndex = 2
                        )
                      },
              enabled = changeDeviceEnabled,
              colors = ButtonDefaults.textButtonColors(contentColor = AbTeal),
              content = ComposableSingletonsDeviceImageViewKt.changeButtonText
      )
    } else {
      SpacerH(30.dp)
    }
  }
}
