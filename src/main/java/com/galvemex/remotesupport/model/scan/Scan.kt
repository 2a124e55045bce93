package com.galvemex.remotesupport.model.scan

import com.galvemex.remotesupport.manager.scan.ScanManager
import com.galvemex.remotesupport.model.configuration.RSConfiguration

/**
 * The scan model. Nothing starts a scan through it yet; it holds the manager and configuration
 * the factory wires to it.
 */
class Scan(private val scanManager: ScanManager, private val configuration: RSConfiguration)
