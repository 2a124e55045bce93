/*
 * Reads one of two raw text resources in full as UTF-8 and exposes it as Compose state in Base64
 * form. unloadText empties the state again.
 */
package com.zenvitra.palma.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.zenvitra.palma.PalmaApplication
import com.zenvitra.palma.R
import com.zenvitra.palma.activities.EULAType
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Base64
import kotlin.text.Charsets

class EULAPopupViewModel : BaseViewModel() {
    var eulaText: String by mutableStateOf("")

    fun loadText(eulaType: EULAType) {
        // Throws if the application context has not been set yet.
        val context = PalmaApplication.appContext!!
        // Any type other than TAC reads the privacy notice.
        val text = context.resources.openRawResource(if (eulaType == EULAType.TAC) R.raw.tac else R.raw.privacy_notice).let { fis ->
            BufferedReader(InputStreamReader(fis, Charsets.UTF_8)).use { br ->
                br.readText()
            }
        }
        // The text is handed on Base64-encoded
        eulaText = Base64.getEncoder().encodeToString(text.encodeToByteArray())
    }

    fun unloadText() {
        // Restores the initial empty state.
        eulaText = ""
    }
}
