/*
 * Wraps the view model's previousTip call as a no-argument function value.
 */
package com.zenvitra.palma.controls.info_tips

import com.zenvitra.palma.viewmodels.InfoTipsViewModel

class PreviousTipAction(private val viewModel: InfoTipsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.previousTip()
    }
}
