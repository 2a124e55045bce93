package com.galvemex.remotecontrol.glue.platformabstraction

import com.galvemex.platformabstraction.threading.CompositeOperation
import com.galvemex.platformabstraction.threading.Operation

/**
 * Adapts a remote-control CompositeOperation to the platform-abstraction interface, wrapping each
 * child in a new OperationGlue on every getOperations call.
 */
class CompositeOperationGlue(
    val operation: com.galvemex.remotecontrol.CompositeOperation,
) : CompositeOperation {
    override fun getOperations(): ArrayList<Operation> {
        return ArrayList(this.operation.operations.map { OperationGlue(it) })
    }

    override fun onComplete() {
        return this.operation.onComplete()
    }
}
