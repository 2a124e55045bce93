/*
 * Wraps the view model's closeTips call as a no-argument function value.
 */
package com.zenvitra.palma.controls.info_tips

import com.zenvitra.palma.viewmodels.InfoTipsViewModel

class CloseTipsAction(private val viewModel: InfoTipsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.closeTips()
    }
}
