package com.galvemex.remotesupport.model.monitoring

import com.galvemex.remotesupport.manager.monitoring.MonitoringManager

/**
 * The monitoring model. Nothing reads through it yet; it holds the manager the factory wires to
 * it.
 */
class Monitoring(private val monitoringManager: MonitoringManager)
