/*
 * Frames a batch of device object messages as one write transaction. Before the objects, the
 * server lock is taken, a config transaction is opened and an atomic write is started; after them,
 * these steps are undone in reverse order. The open and close lists are built once, and the same
 * message instances are appended to every result.
 */
package com.galvemex.health.device

import com.galvemex.communicationtypes.generated.AaActionType
import com.galvemex.communicationtypes.generated.AtomicAccessAction
import com.galvemex.communicationtypes.generated.AtomicAccessActionDeviceObject
import com.galvemex.communicationtypes.generated.ConfigTransactionAction
import com.galvemex.communicationtypes.generated.ConfigTransactionActionBox
import com.galvemex.communicationtypes.generated.ConfigTransactionActionDeviceObject
import com.galvemex.communicationtypes.generated.LockActionType
import com.galvemex.communicationtypes.generated.ServerLockAction
import com.galvemex.communicationtypes.generated.ServerLockActionDeviceObject
import com.galvemex.health.device.dto.toObjectMessage
import com.galvemex.mobilecore.ObjectMessage

object DeviceTransactionWrapper {

    private val TRANSACTION_OPEN_OBJECTS = listOf<ObjectMessage>(
        ServerLockActionDeviceObject(ServerLockAction(LockActionType.LOCK, true)).toObjectMessage(),
        ConfigTransactionActionDeviceObject(ConfigTransactionActionBox(ConfigTransactionAction.OPEN)).toObjectMessage(),
        AtomicAccessActionDeviceObject(AtomicAccessAction(AaActionType.START_P_WRITE, 0, 0)).toObjectMessage()
    )
    private val TRANSACTION_CLOSE_OBJECTS = listOf<ObjectMessage>(
        AtomicAccessActionDeviceObject(AtomicAccessAction(AaActionType.END, 0, 0)).toObjectMessage(),
        ConfigTransactionActionDeviceObject(ConfigTransactionActionBox(ConfigTransactionAction.COMMIT)).toObjectMessage(),
        ServerLockActionDeviceObject(ServerLockAction(LockActionType.UNLOCK, true)).toObjectMessage()
    )

    /**
     * Returns a new list of 3 + n + 3 messages; for example, two objects give eight messages, and
     * an empty list gives only the six framing messages.
     */
    fun createWriteTransaction(objects: List<ObjectMessage>): List<ObjectMessage> {
        val transactionObjects = mutableListOf<ObjectMessage>()
        transactionObjects.addAll(TRANSACTION_OPEN_OBJECTS)
        transactionObjects.addAll(objects)
        transactionObjects.addAll(TRANSACTION_CLOSE_OBJECTS)
        return transactionObjects
    }
}
