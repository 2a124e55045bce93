package com.zenvitra.palma

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvitra.palma.viewmodels.StartScreenViewModel

/**
 * A blank screen that chooses the first scene (first-time setup, pairing or home) once it shows.
 */
@Composable
fun StartScreen(model: StartScreenViewModel = viewModel()) {
    LaunchedEffect(Unit) {
        model.initCurrentScene()
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.White))
}
