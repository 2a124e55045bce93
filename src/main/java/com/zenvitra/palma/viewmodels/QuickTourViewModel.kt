/*
 * Supplies the pages of a quick tour to its screen. The tour type comes from the navigation saved
 * state as an enum ordinal. The pages are built once during construction. stopQuickTour simply
 * navigates back.
 */
package com.zenvitra.palma.viewmodels

import androidx.lifecycle.SavedStateHandle

import com.zenvitra.palma.R
import com.zenvitra.palma.models.QuickTourItem
import com.zenvitra.palma.models.enums.QuickTourType

class QuickTourViewModel(
    state: SavedStateHandle
) : BaseViewModel() {

    var currentTourPages: List<QuickTourItem> = emptyList()

    init {
        // A missing "quickTourType" entry falls back to ordinal 0, which is the first constant; an
        // ordinal outside the enum's range throws.
        startQuickTourInternal(QuickTourType.values()[state["quickTourType"] ?: 0])
    }
    private fun startQuickTourInternal(quickTourType: QuickTourType) {
        currentTourPages = this.getQuickTours(quickTourType)
    }

    fun stopQuickTour() {
        this.navigateBack()
    }

    private fun getQuickTours(quickTourType: QuickTourType) : List<QuickTourItem> {
        val quickTourItems = ArrayList<QuickTourItem>()

        // Any type without a branch here yields an empty page list.
        when (quickTourType) {
            QuickTourType.MAIN_SCREEN -> {
                val bodyText = this.getResourceString(R.string.qt_main_text_p0)
                val title = this.getResourceString(R.string.qt_main_title_p0)
                // Each page carries a left-to-right image and a right-to-left image.
                val newItem = QuickTourItem(title, bodyText, R.drawable.qt_main_0, R.drawable.qt_main_0_rtl)
                quickTourItems.add(newItem)

                val bodyText1 = this.getResourceString(R.string.qt_main_text_p1)
                val title1 = this.getResourceString(R.string.qt_main_title_p1)
                val newItem1 = QuickTourItem(title1, bodyText1, R.drawable.qt_main_1, R.drawable.qt_main_1_rtl)
                quickTourItems.add(newItem1)

                val bodyText2 = this.getResourceString(R.string.qt_main_text_p2)
                val title2 = this.getResourceString(R.string.qt_main_title_p2)
                val newItem2 = QuickTourItem(title2, bodyText2, R.drawable.qt_main_2, R.drawable.qt_main_2_rtl)
                quickTourItems.add(newItem2)

                val bodyText3 = this.getResourceString(R.string.qt_main_text_p3)
                val title3 = this.getResourceString(R.string.qt_main_title_p3)
                val newItem3 = QuickTourItem(title3, bodyText3, R.drawable.qt_main_3, R.drawable.qt_main_3_rtl)
                quickTourItems.add(newItem3)
            }
        }

        // Returns a read-only copy of the list that was built.
        return quickTourItems.toList()
    }
}
