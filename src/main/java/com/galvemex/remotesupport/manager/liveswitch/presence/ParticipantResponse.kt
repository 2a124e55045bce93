/*
 * Identifies a participant by id and a free-form role string.
 */
package com.galvemex.remotesupport.manager.liveswitch.presence

data class ParticipantResponse(val id: String, val role: String)
