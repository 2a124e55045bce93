/*
 * Implements TimerFactory without adding any members of its own.
 */
package com.galvemex.remotecontrol.implementation.remotecontrol

import com.galvemex.remotecontrol.TimerFactory

internal class TimerFactoryImpl : TimerFactory
