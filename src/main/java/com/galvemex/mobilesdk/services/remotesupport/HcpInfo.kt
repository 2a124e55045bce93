package com.galvemex.mobilesdk.services.remotesupport

/**
 * The hearing care professional of a remote support session. Nothing reads its details yet.
 */
class HcpInfo
