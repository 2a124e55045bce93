package com.galvemex.remotecontrol.interfacemodel.requiredinterfaces

import com.galvemex.mobilecore.MobileCoreController
import com.galvemex.remotecontrol.fittingstateclient.fittingstateclient.FittingStateClientConfiguration

/** Log sink of the app. */
fun interface AppLoggerAccess {
  fun logMessage(severity: MessageSeverity, tag: String, message: String)
}

/** Access to the info database of the app. */
fun interface InfoDbAccess {
  fun getInfoItemXml(productKey: String, productVersion: String, itemKey: String): String?
}

/** Gives the configuration for the fitting state web service. */
fun interface WebApiClientConfigProvider {
  fun getConfiguration(): FittingStateClientConfiguration
}

fun interface MobileCoreControllerProvider {
  fun getMobileCoreController(): MobileCoreController
}

enum class MessageSeverity {
  VERBOSE,
  DEBUG,
  INFO,
  WARNING,
  ERROR,
}
