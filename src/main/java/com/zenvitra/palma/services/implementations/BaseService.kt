package com.zenvitra.palma.services.implementations

import com.zenvitra.palma.common.EventStateFlow

abstract class BaseService {
    /**
     An EventStateFlow to notify you when the service is shutdown
     */
    val onShutdown = EventStateFlow()

    /**
     Shutdown the service. Override this to include specific logic to shutdown the service.
     */
    open fun shutdownService() {
        // Overrides must call super.shutdownService(), or observers of onShutdown are never
        // notified.
        onShutdown.notifyObservers()
    }
}
