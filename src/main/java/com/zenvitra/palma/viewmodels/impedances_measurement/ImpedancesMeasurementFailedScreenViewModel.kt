/*
 * On the failure screen, done also returns to the home start destination.
 */
package com.zenvitra.palma.viewmodels.impedances_measurement

import com.zenvitra.palma.viewmodels.BaseViewModel

class ImpedancesMeasurementFailedScreenViewModel : BaseViewModel() {
    fun onClickDone() {
        navHelper.goBackTo("HomeScene_Start")
    }
}
