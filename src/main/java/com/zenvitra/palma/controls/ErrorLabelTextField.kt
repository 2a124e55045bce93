/*
 * Renders a single-line Material 3 text field with a message line beneath it, and leaves the text
 * state to the caller. The caller passes the current TextFieldValue and receives edits through
 * onValueChange, but only edits within maxLength reach it. The keyboard's Done action calls
 * onDone. isError controls both the field's error styling and a red info icon.
 */
package com.zenvitra.palma.controls

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign

@Composable
fun ErrorLabelTextField(
    value: TextFieldValue,
    label: String,
    placeholder: String,
    modifier: Modifier = Modifier,
    isError : Boolean,
    errorMessage : String,
    containerColor: Color,
    maxLength : Int,
    onValueChange: (TextFieldValue) -> Unit,
    onDone: () -> Unit) {
    // The modifier argument applies to this Column, while the inner field always fills the
    // column's width.
    Column(modifier = modifier) {
        TextField(
            value = value,
            // Edits that would exceed maxLength are dropped
            onValueChange = {
                if(it.text.length <= maxLength) {
                    // With maxLength 10, pasting text that makes 12 characters is rejected whole
                    // rather than truncated, so the field keeps its previous value.
                    onValueChange(it)}
                },
            modifier = Modifier
                .testTag("ErrorLabelTextField")
                .fillMaxWidth(),
            label = { Text(label) },
            placeholder = { Text(placeholder) },
            trailingIcon = {
                if (isError)
                    Icon(Icons.Filled.Info,"errorIcon", tint =  Color.Red)
            },
            isError = isError,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onDone() }),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                containerColor = containerColor,
                )
        )
        // This text is drawn whether or not isError is set, so what shows here depends only on the
        // errorMessage the caller passes.
        Text(
            text = errorMessage,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall)
    }


}
