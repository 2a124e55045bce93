/*
 * Advances to the next tip, or closes the tips once the view model reports the current tip is the
 * last.
 */
package com.zenvitra.palma.controls.info_tips

import com.zenvitra.palma.viewmodels.InfoTipsViewModel

class NextOrCloseAction(private val viewModel: InfoTipsViewModel) : () -> Unit {
    override fun invoke() {
        if (viewModel.isLastOne) {
            viewModel.closeTips()
        } else {
            viewModel.nextTip()
        }
    }
}
