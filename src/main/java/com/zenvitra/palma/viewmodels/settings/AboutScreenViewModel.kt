package com.zenvitra.palma.viewmodels.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.zenvitra.palma.R
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.viewmodels.BaseViewModel

class AboutScreenViewModel: BaseViewModel() {
    var versionString by mutableStateOf("")
    var buildId by mutableStateOf("")
    var productionDate by mutableStateOf("")
    var copyrightYear by mutableStateOf("")
    /**
     * Starts as a fixed prefix; the version is appended to it during initialization.
     */
    var uDI by mutableStateOf("(01)00840094490994(10)")

    init {
        initVariables()
    }

    private fun initVariables() {
        versionString = "1.0.1"
        buildId = "1"
        // Must run after versionString is set above, otherwise an empty string would be appended.
        uDI += versionString
        productionDate = getResourceString(R.string.about_app_release_date)
        copyrightYear = getResourceString(R.string.about_app_release_year)
    }

    /**
     * Takes the link from string resources, so it follows the app's resource configuration.
     */
    fun openIFU() {
        ServiceRepository.shared.openLinkService.openExternalLink(getResourceString(R.string.ifu_link))
    }
}
