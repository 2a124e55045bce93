package com.galvemex.remotecontrol.glue.remotecontrol

import com.galvemex.remotecontrol.Dispatcher

/** The platform side of the core's dispatcher. */
class DispatcherGlue : Dispatcher
