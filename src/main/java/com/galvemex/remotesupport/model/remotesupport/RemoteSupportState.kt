/*
 * The phases of a remote support session that RemoteSupportStatus reports with its HcpInfo.
 */
package com.galvemex.remotesupport.model.remotesupport

enum class RemoteSupportState {
    STOPPED,
    LOOKING_FOR_HCP,
    CALLING_HCP,
    STARTING,
    CONFERENCE,
    STOPPING
}
