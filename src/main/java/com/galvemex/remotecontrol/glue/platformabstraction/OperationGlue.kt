package com.galvemex.remotecontrol.glue.platformabstraction

import com.galvemex.platformabstraction.threading.Operation

/** An operation of the core handed to the platform. */
class OperationGlue(val operation: com.galvemex.remotecontrol.Operation) : Operation
