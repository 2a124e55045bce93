package com.galvemex.remotesupport.model.remotesupport

/**
 * The HCP present in the room; first and last name are null for an anonymous HCP.
 */
data class HcpInfo(val firstName: String?, val lastName: String?, val sessionId: String?, val imageUrl: String?)
