/*
 * Shared function object that does nothing, for slots needing () -> Unit.
 */
package com.zenvitra.palma.controls.info_tips

object InfoTipScreenNoOp : () -> Unit {
    override fun invoke() {
        // no op
    }
}
