/*
 * Renders AlertItem inside PalmaTheme in a Robolectric activity and checks the exact list of texts
 * it shows, in order.
 */
package com.zenvitra.palma.controls

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import com.zenvitra.palma.UiTestSupport.composeRoot
import com.zenvitra.palma.UiTestSupport.idle
import com.zenvitra.palma.UiTestSupport.texts
import com.zenvitra.palma.ui.theme.PalmaTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlertItemTest {

    /**
     * Builds a new activity on each call, so tests share no state; fails with "no compose root" if
     * setContent produced none.
     */
    private fun shown(title: String, description: String): List<String> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { PalmaTheme { AlertItem(title, description, tint = Color.Red) } }
        idle()
        return texts(composeRoot(activity.window.decorView) ?: error("no compose root"))
    }

    @Test
    fun showsTitleAndDescriptionInsidePalmaTheme() {
        // The title must come before the description in tree order.
        assertEquals(listOf("Battery low", "Charge your hearing aids"), shown("Battery low", "Charge your hearing aids"))
    }

    @Test
    fun blankTitleShowsOnlyTheDescription() {
        // A whitespace-only title must add no text node at all, not a " " entry.
        assertEquals(listOf("Charge your hearing aids"), shown(" ", "Charge your hearing aids"))
    }
}
