/*
 * The done button on the impedance success screen returns to the home start destination.
 */
package com.zenvitra.palma.viewmodels.impedances_measurement

import com.zenvitra.palma.viewmodels.BaseViewModel

class ImpedancesMeasurementDoneScreenViewModel : BaseViewModel() {
    fun onClickDone() {
        navHelper.goBackTo("HomeScene_Start")
    }
}
