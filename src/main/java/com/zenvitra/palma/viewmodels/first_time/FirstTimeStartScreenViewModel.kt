/*
 * Gates the first-time start screen: each agree toggle flips the proceed command's canExecute, and
 * the command's action opens the setup AB screen.
 */
package com.zenvitra.palma.viewmodels.first_time

import com.zenvitra.palma.common.Command
import com.zenvitra.palma.viewmodels.BaseViewModel

class FirstTimeStartScreenViewModel: BaseViewModel() {
    val proceedToNextScreenCommand = Command(false) {
        navHelper.navigateTo("FirstTimeSetupABScreen")
    }

    fun changeAgree() {
        proceedToNextScreenCommand.canExecute = !proceedToNextScreenCommand.canExecute
    }
}
