/*
 * Two connection modes, Standard and HighThroughput, carrying no further data.
 */
package com.galvemex.remotecontrol.interfacemodel

enum class ConnectionMode {
  Standard,
  HighThroughput,
}
