/*
 * Adapts a mobilecore device to the remote control Device interface by translating requests,
 * results and enums between the two libraries' types. Callback-based mobilecore calls are wrapped
 * with suspendCoroutine and awaited with runBlocking, so the public methods block the calling
 * thread until the device answers. Remote control observers are wrapped in glue objects kept in
 * two lists. Registering the same observer again reuses its glue, and unregistering finds that
 * glue by reference. File operations convert the name with FileName.fromString, and any exception
 * is logged and rethrown.
 */
package com.galvemex.remotecontrol.glue.remotecontrol

import android.util.Log
import com.galvemex.mobilecore.ArrayContext
import com.galvemex.mobilecore.CommunicationFailureReason
import com.galvemex.mobilecore.ConnectionState
import com.galvemex.mobilecore.FileName
import com.galvemex.mobilecore.ObjectAccessPriority
import com.galvemex.mobilecore.ObjectId
import com.galvemex.mobilecore.ObjectPayload
import com.galvemex.mobilecore.ObjectReader
import com.galvemex.mobilecore.ObjectRequest
import com.galvemex.mobilecore.OpenOptions
import com.galvemex.remotecontrol.CommunicationFailure
import com.galvemex.remotecontrol.ConnectionMode
import com.galvemex.remotecontrol.Device
import com.galvemex.remotecontrol.DeviceDescriptor
import com.galvemex.remotecontrol.DevicePrivateLabel
import com.galvemex.remotecontrol.FilePartialReadResult
import com.galvemex.remotecontrol.FileReadResult
import com.galvemex.remotecontrol.FileWriteResult
import com.galvemex.remotecontrol.NotificationTableChangeObserver
import com.galvemex.remotecontrol.ObjectMessage
import com.galvemex.remotecontrol.ObjectNotifierObserver
import com.galvemex.remotecontrol.ReadObjectRequest
import com.galvemex.remotecontrol.ReadObjectsResponse
import com.galvemex.remotecontrol.glue.helper.getDeglued
import com.galvemex.remotecontrol.glue.helper.glued
import com.galvemex.remotecontrol.glue.mobilecore.NotificationTableChangeObserverGlue
import com.galvemex.remotecontrol.glue.mobilecore.ObjectNotifierObserverGlue
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Glue class exposing a mobilecore device as a remote control [Device].
 */
class DeviceGlue(private val mcDevice: com.galvemex.mobilecore.Device) : Device {

    /**
     * Glue wrappers for registered object notifier observers, holding at most one entry per
     * observer instance, matched by reference identity. Unregistering replaces the list rather
     * than editing it in place.
     */
    private var notifierObservers: MutableList<ObjectNotifierObserverGlue> = mutableListOf()
    /**
     * Glue wrappers for registered notification table change observers, kept under the same
     * one-per-instance, match-by-reference rule as notifierObservers.
     */
    private var notificationTableChangeObservers: ArrayList<NotificationTableChangeObserverGlue> = ArrayList()

    /**
     * Reads each field from mcDevice.descriptor. Private label and fitting side are converted with
     * getDeglued and the cros identification with glued; the other values are passed through
     * unchanged.
     */
    override fun getDeviceDescriptor(): DeviceDescriptor {
        return DeviceDescriptor(mcDevice.descriptor.mainBrand, mcDevice.descriptor.productId,
            mcDevice.descriptor.privateLabel.getDeglued(),
            mcDevice.descriptor.serialNumber, mcDevice.descriptor.contraSerialNumber,
            mcDevice.descriptor.binauralGroupId, mcDevice.descriptor.samMajorVersion,
            mcDevice.descriptor.samMinorVersion,
            mcDevice.descriptor.fittingSide.getDeglued(),
            mcDevice.descriptor.crosIdentification.glued)
    }

    /**
     * Turns the callback-based getClientConnectionStateAsync into a suspend call that resumes with
     * whatever state the callback delivers.
     */
    private suspend fun clientConnectionState(clientHandle: Int) = suspendCoroutine<ConnectionState> {
        mcDevice.getClientConnectionStateAsync(clientHandle) { result ->
            it.resume(result)
        }
    }

    override fun isConnected(clientHandle: Int): Boolean {
        // runBlocking holds the calling thread until the callback resumes. Only Connected gives
        // true; every other state gives false.
        return runBlocking { clientConnectionState(clientHandle) == ConnectionState.Connected }
    }

    override fun getConnectionMode(): ConnectionMode? {
        // Null when no open options are currently applied, and the safe call then makes the whole
        // result null.
        val mcConnectionMode = mcDevice.currentlyAppliedOpenOptions?.connectionMode
        return mcConnectionMode?.let {
            when (mcConnectionMode) {
                OpenOptions.ConnectionMode.Standard -> ConnectionMode.STANDARD
                OpenOptions.ConnectionMode.HighThroughput -> ConnectionMode.HIGH_THROUGHPUT
                // Background has no remote control counterpart, so it is reported as null, the
                // same as having no options applied.
                OpenOptions.ConnectionMode.Background -> null
            }
        }
    }

    override fun changeConnectionMode(clientHandle: Int, connectionMode: ConnectionMode) {
        // Only the two remote control modes can be requested, so Background can never be set from
        // this side.
        val cm = when(connectionMode) {
            ConnectionMode.STANDARD -> OpenOptions.ConnectionMode.Standard
            ConnectionMode.HIGH_THROUGHPUT -> OpenOptions.ConnectionMode.HighThroughput
        }
        mcDevice.changeConnectionMode(clientHandle, cm)
    }

    /*
     * Conversions from mobilecore enums to remote control enums
     */
    companion object {
        /**
         * Used as an expression without else, so this when must cover every reason. Each one maps
         * to exactly one CommunicationFailure.
         */
        private fun CommunicationFailureReason.getDeglued(): CommunicationFailure {
            return when (this) {
                CommunicationFailureReason.NotConnected -> CommunicationFailure.NOT_CONNECTED
                CommunicationFailureReason.CommunicationFailed -> CommunicationFailure.COMMUNICATION_FAILED
                CommunicationFailureReason.DeviceBatteryLow -> CommunicationFailure.DEVICE_BATTERY_LOW
                CommunicationFailureReason.DeviceLogicError -> CommunicationFailure.DEVICE_LOGIC_ERROR
                CommunicationFailureReason.InvalidDeviceLockState -> CommunicationFailure.INVALID_DEVICELOCK_STATE
                CommunicationFailureReason.PersistentAccessIdCheckFailed -> CommunicationFailure.PERSISTENT_ACCESS_ID_CHECK_FAILED
                CommunicationFailureReason.VolatileAccessIdCheckFailed -> CommunicationFailure.VOLATILE_ACCESS_ID_CHECK_FAILED
                CommunicationFailureReason.PersistentAndVolatileAccessIdCheckFailed -> CommunicationFailure.PERSISTENT_AND_VOLATILE_ACCESS_ID_CHECK_FAILED
                CommunicationFailureReason.OperationFailed -> CommunicationFailure.OPERATION_FAILED
            }
        }

        /**
         * One-to-one mapping of each mobilecore private label to the remote control label of the
         * same name.
         */
        private fun com.galvemex.mobilecore.DevicePrivateLabel.getDeglued(): DevicePrivateLabel {
            return when (this) {
                com.galvemex.mobilecore.DevicePrivateLabel.No -> DevicePrivateLabel.NO
                com.galvemex.mobilecore.DevicePrivateLabel.NHS -> DevicePrivateLabel.NHS
                com.galvemex.mobilecore.DevicePrivateLabel.Lapperre -> DevicePrivateLabel.LAPPERRE
                com.galvemex.mobilecore.DevicePrivateLabel.SpecSaver -> DevicePrivateLabel.SPEC_SAVER
                com.galvemex.mobilecore.DevicePrivateLabel.UnitronGenericPL -> DevicePrivateLabel.UNITRON_GENERIC_PL
                com.galvemex.mobilecore.DevicePrivateLabel.Costco -> DevicePrivateLabel.COSTCO
                com.galvemex.mobilecore.DevicePrivateLabel.Argosy -> DevicePrivateLabel.ARGOSY
                com.galvemex.mobilecore.DevicePrivateLabel.Istok -> DevicePrivateLabel.ISTOK
                com.galvemex.mobilecore.DevicePrivateLabel.Balance -> DevicePrivateLabel.BALANCE
                com.galvemex.mobilecore.DevicePrivateLabel.Selectic -> DevicePrivateLabel.SELECTIC
                com.galvemex.mobilecore.DevicePrivateLabel.NovaSense -> DevicePrivateLabel.NOVA_SENSE
                com.galvemex.mobilecore.DevicePrivateLabel.Amplifon -> DevicePrivateLabel.AMPLIFON
                com.galvemex.mobilecore.DevicePrivateLabel.CostcoKirkland -> DevicePrivateLabel.COSTCO_KIRKLAND
                com.galvemex.mobilecore.DevicePrivateLabel.Relate -> DevicePrivateLabel.RELATE
            }
        }
    }

    /**
     * Reads at HighPriority and resumes with the full ReadResult, which carries the responses and
     * an optional failure reason.
     */
    internal suspend fun readObjectsAsync(requests: List<ObjectRequest>) = suspendCoroutine<ObjectReader.ReadResult> {
        mcDevice.readAsync(requests, ObjectAccessPriority.HighPriority) { result ->
            it.resume(result)
        }
    }

    /**
     * Converts the requests, awaits the read inside runBlocking, then converts the result back.
     * For example, objectId 5 with context startOffset 2 and count 3 becomes
     * ObjectRequest(ObjectId(5), ArrayContext(2, 3)). A request without a context sends a null
     * context.
     */
    override fun readObjects(requests: ArrayList<ReadObjectRequest>): ReadObjectsResponse {
        return runBlocking {
            val mcObjectRequests = requests.map {
                ObjectRequest(
                    ObjectId(it.objectId),
                    it.context?.let { ArrayContext(it.startOffset, it.count) }
                )
            }
            val readResult = readObjectsAsync(mcObjectRequests)
            ReadObjectsResponse(
                readResult.response.mapTo(ArrayList()) {
                    ObjectMessage(it.id.id, it.context?.let { com.galvemex.remotecontrol.ArrayContext(it.offset, it.count) }, it.content.content)
                },
                readResult.communicationFailureReason?.getDeglued()
            )
        }
    }

    /**
     * Unlike readObjects, this calls the synchronous mcDevice.write directly, with no coroutine
     * bridging. It returns null when write reports no failure.
     */
    override fun writeObjects(objects: ArrayList<ObjectMessage>): CommunicationFailure? {
        val mcObjectMessages = objects.map {
            com.galvemex.mobilecore.ObjectMessage(
                ObjectId(it.objectId),
                it.context?.let { ArrayContext(it.startOffset, it.count) },
                ObjectPayload(it.serializedObjectPayload)
            )
        }
        return mcDevice.write(mcObjectMessages)?.getDeglued()
    }

    override fun registerObjectNotifierObserver(objectIds: ArrayList<Int>, observer: ObjectNotifierObserver?) {
        // A null observer throws IllegalArgumentException here, so the !! below cannot fail.
        require(observer != null)
        // Matching by reference means registering the same observer twice reuses its glue. The
        // list keeps one entry, while the object ids are still registered with mcDevice on every
        // call.
        var glue = notifierObservers.firstOrNull { it.rcObserver === observer }
        if (glue == null) {
            glue = ObjectNotifierObserverGlue(observer!!, this)
            notifierObservers.add(glue)
        }
        // Ids are collected into a HashSet, so duplicates in the incoming list collapse into one
        // ObjectId.
        mcDevice.registerObserver(objectIds.mapTo(HashSet()) { ObjectId(it) }, glue)
    }

    override fun unregisterObjectNotifierObserver(observer: ObjectNotifierObserver?) {
        // Splits the glue list by reference. Registered glue never wraps null, so passing null or
        // an unknown observer removes and unregisters nothing.
        val (remainingObservers, obsoleteObservers) = notifierObservers.partition { it.rcObserver !== observer }
        obsoleteObservers.forEach { mcDevice.unregisterObserver(it)}
        // The list is rebuilt from the remaining entries, so later identity checks no longer see
        // the removed glue.
        notifierObservers = ArrayList<ObjectNotifierObserverGlue>(remainingObservers)
    }

    override fun registerNotificationTableChangeObserver(observer: NotificationTableChangeObserver?) {
        require(observer != null)
        var glue = notificationTableChangeObservers.firstOrNull { it.rcObserver === observer }
        if (glue == null) {
            glue = NotificationTableChangeObserverGlue(observer!!, this)
            notificationTableChangeObservers.add(glue)
        }
        // Called even when the glue already existed, so repeated registration reaches mcDevice
        // each time with the same glue object.
        mcDevice.registerObserver(glue)
    }

    override fun unregisterNotificationTableChangeObserver(observer: NotificationTableChangeObserver?) {
        // Same reference-based split as the notifier case; only glue wrapping this exact observer
        // is unregistered from mcDevice.
        val (remainingObservers, obsoleteObservers) = notificationTableChangeObservers.partition { it.rcObserver !== observer }
        obsoleteObservers.forEach { mcDevice.unregisterObserver(it) }
        notificationTableChangeObservers = ArrayList<NotificationTableChangeObserverGlue>(remainingObservers)
    }

    // Expose Files feature

    override fun readFile(fileName: String): FileReadResult {
        try {
            // If FileName.fromString returns null, !! throws NullPointerException. It is caught,
            // logged and rethrown like any other exception.
            return mcDevice.readFile(FileName.fromString(fileName)!!).let {
                FileReadResult(it.data, it.communicationFailureReason?.getDeglued())
            }
        }
        catch (exception: Exception) {
            // Logs with the class simple name as tag, then rethrows the original exception, so the
            // caller still gets the failure and a result is never fabricated.
            Log.e(DeviceGlue::class.simpleName, "readFile() failed", exception)
            throw(exception)
        }
    }

    override fun readPartialFile(fileName: String, start: Int, length: Int): FilePartialReadResult {
        try {
            return mcDevice.readPartialFile(FileName.fromString(fileName)!!, start, length).let {
                // The result repeats the requested start and length as given. It does not derive
                // them from the returned data.
                FilePartialReadResult(it.data, start, length, it.communicationFailureReason?.getDeglued())
            }
        }
        catch (exception: Exception) {
            Log.e(DeviceGlue::class.simpleName, "readPartialFile() failed", exception)
            throw(exception)
        }
    }

    override fun writeFile(fileName: String, data: ByteArray): FileWriteResult {
        try {
            return mcDevice.writeFile(FileName.fromString(fileName)!!, data).let {
                // A null from writeFile means no failure, which yields a FileWriteResult holding
                // null.
                FileWriteResult(it?.getDeglued())
            }
        }
        catch (exception: Exception) {
            Log.e(DeviceGlue::class.simpleName, "writeFile() failed", exception)
            throw(exception)
        }
    }

    override fun writeFileSlice(fileName: String, data: ByteArray, start: Int, length: Int): FileWriteResult {
        try {
            // Forwards data, start and length unchanged; any range handling is left to
            // mcDevice.writeFileSlice.
            return mcDevice.writeFileSlice(FileName.fromString(fileName)!!, data, start, length).let {
                FileWriteResult(it?.getDeglued())
            }
        }
        catch (exception: Exception) {
            Log.e(DeviceGlue::class.simpleName, "writeFileSlice() failed", exception)
            throw(exception)
        }
    }

    override fun toString(): String {
        // Reads the descriptor fresh on each call and shows only productId, serialNumber and
        // binauralGroupId, for example DeviceGlue{productId=…,serialNr=…,binauralGroupId=…}.
        return "DeviceGlue{" +
                "productId=${mcDevice.descriptor.productId}" +
                ",serialNr=${mcDevice.descriptor.serialNumber}" +
                ",binauralGroupId=${mcDevice.descriptor.binauralGroupId}" +
                "}"
    }
}
