/*
 * Gson model for one error entry from the backend, each field defaulting when absent.
 */
package com.galvemex.remotesupport.manager.liveswitch.presence

data class BackendErrorResponse(
    val name: String = "",
    val description: String = "",
    val errorCode: String? = null
)
