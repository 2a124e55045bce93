package com.galvemex.remotesupport.model.remotesupport

/**
 * The HCP info is given from CALLING_HCP until the conference stops.
 */
data class RemoteSupportStatus(val state: RemoteSupportState, val hcpInfo: HcpInfo?)
