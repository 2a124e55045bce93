package com.zenvitra.palma.services.implementations.real

import android.content.Intent
import android.net.Uri
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.OpenLinksService

/**
 * Opens links in the app that handles them (usually the browser), outside this app's task.
 */
class RealOpenLinksServer : BaseService(), OpenLinksService {
    override fun openExternalLink(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ServiceRepository.shared.appContext.startActivity(intent)
    }
}
