/*
 * Runs one impedance measurement and reports its outcome by navigating to a done or failed screen.
 * Work starts in init: it checks that a measurement is available, reads the implant ICS ids, then
 * measures impedances, and each device's results are turned into JSON, encrypted and posted over
 * HTTP. Every service callback is sent back onto the Palma thread, so the state flags are read and
 * written there. Cancel raises `_isCanceled`, which makes late callbacks return early, and stops
 * the measurement. `_isDone` marks that the flow has already picked a screen, so a later cancel
 * neither stops anything nor navigates back.
 */
package com.zenvitra.palma.viewmodels.impedances_measurement

import com.zenvitra.palma.PalmaApplication
import com.zenvitra.palma.R
import com.zenvitra.palma.common.Command
import com.zenvitra.palma.models.ImpedancesMeasurementResults
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.viewmodels.BaseViewModel
import com.google.gson.Gson
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOImplantIcsId
import java.text.SimpleDateFormat
import java.util.Date

class ImpedancesMeasurementInProgressScreenViewModel : BaseViewModel() {
    companion object {
        private val TAG = ImpedancesMeasurementInProgressScreenViewModel::class.java.simpleName
    }

    private var _monitoringService = ServiceRepository.shared.monitoringService
    /**
     * Set only by onClickCancel; both measurement callbacks check it first, so results that arrive
     * after a cancel are dropped without navigating.
     */
    private var _isCanceled = false
    /**
     * Set once a result screen has been chosen, whether success or failure, and checked by the
     * cancel path so it does not stop or navigate back after that point.
     */
    internal var _isDone = false

    init {
        runInPalmaThread {
            val TAG = TAG + "::init"
            _monitoringService = ServiceRepository.shared.monitoringService

            // Check if measurement is available and fail if not
            if (!_monitoringService.isImpedancesMeasurementAvailable.value) {
                ServiceRepository.shared.logger.warning(TAG, "Impedances measurement is not available")
                handleFailure()
            } else {
                ServiceRepository.shared.logger.info(TAG, "Calling MonitoringService.readIcsId")
                // The ICS id map from this call is handed on to
                // handleImpedancesMeasurementResults, so each device's upload can include its ids.
                _monitoringService.readIcsId(
                        _monitoringService.devicesForImpedancesMeasurement
                ) { result -> handleImplantIcsIdResults(result) }
            }
        }
    }

    internal fun handleImplantIcsIdResults(result: AsyncResult<Map<PairedDevice, MOImplantIcsId>, SMError>) {
        runInPalmaThread {
            val TAG = TAG + "::handleImplantIcsIdResults"
            if (_isCanceled) {
                ServiceRepository.shared.logger.info(TAG, "User canceled so returning")
                return@runInPalmaThread
            }
            if (result is AsyncResult.Success) {
                ServiceRepository.shared.logger.info(TAG, "Calling MonitoringService.measureImpedances")
                // The closure captures the ICS id map from the first step and passes it along with
                // the measurement results.
                _monitoringService.measureImpedances(
                        _monitoringService.devicesForImpedancesMeasurement
                ) { results -> handleImpedancesMeasurementResults(result.result, results) }
            } else if (result is AsyncResult.Failure) {
                ServiceRepository.shared.logger.warning(TAG, "MonitoringService.readIcsId failed: " + result.error.description)
                handleFailure()
            }
        }
    }

    /**
     * Devices are handled one after another, each with its own encrypt and POST; a failed POST for
     * one device does not stop the others.
     */
    internal fun handleImpedancesMeasurementResults(icsIds: Map<PairedDevice, MOImplantIcsId>, result: AsyncResult<Map<PairedDevice, ArrayList<ArrayList<Int>>>, SMError>) {
        runInPalmaThread {
            val TAG = TAG + "::handleImpedancesMeasurementResults"
            if (_isCanceled) {
                ServiceRepository.shared.logger.info(TAG, "User canceled so returning")
                return@runInPalmaThread
            }
            // With two devices where the left POST succeeds and the right fails, this ends up true
            // and the done screen is shown; one success is enough.
            var isOneSuccessful = false
            if (result is AsyncResult.Success) {
                result.result.forEach {
                    val pairedDevice = it.key
                    ServiceRepository.shared.logger.info(TAG, "Processing impedances measurement for device ${pairedDevice.serialNumber}")
                    val impedancesMeasurement = it.value
                    // Every measured device must also appear in the ICS id map, or the non-null
                    // assertion throws.
                    val icsIdArray = icsIds[pairedDevice]!!.icsIdArray
                    // Null when the device has no implant configuration, which is sent as the text
                    // "null" in the payload.
                    val intelliLinkEnabled = _monitoringService.implantConfigurations[pairedDevice]?.intelliLinkEnabled

                    val jsonString = createImpedancesMeasurementJsonString(
                            pairedDevice, icsIdArray, intelliLinkEnabled, impedancesMeasurement
                    )
                    val encryptedJsonString = ServiceRepository.shared.encryptionService.encryptRsaAesV2(jsonString)
                    if (ServiceRepository.shared.httpService.post(encryptedJsonString)) {
                        ServiceRepository.shared.logger.info(TAG, "HTTP POST succeeded for device ${pairedDevice.serialNumber}")
                        isOneSuccessful = true
                    } else {
                        ServiceRepository.shared.logger.warning(TAG, "HTTP POST failed for device ${pairedDevice.serialNumber}")
                    }
                }
            } else if (result is AsyncResult.Failure) {
                ServiceRepository.shared.logger.warning(TAG, "MonitoringService.measureImpedances failed: " + result.error.description)
            }

            // Set before navigating, so a cancel tapped after this point returns early in
            // onClickCancel.
            _isDone = true
            if (isOneSuccessful) {
                ServiceRepository.shared.logger.info(TAG, "Navigating to success screen")
                runInUIThread {
                    navHelper.navigateAndClearCurrentScreen("ImpedancesMeasurementDoneScreen")
                }
            } else {
                // Also reached when the measurement call failed or returned an empty map, because
                // `isOneSuccessful` is still false then.
                handleFailure()
            }
        }
    }

    /**
     * `_isDone` is set at once on the calling thread, while navigation is posted to the UI thread;
     * the failure screen replaces the current one.
     */
    private fun handleFailure() {
        _isDone = true
        val TAG = TAG + "::handleFailure"
        runInUIThread {
            ServiceRepository.shared.logger.info(TAG, "Navigating to failure screen")
            navHelper.navigateAndClearCurrentScreen("ImpedancesMeasurementFailedScreen")
        }
    }

    /**
     * Starts executable; onClickCancel disables it right away, before switching threads.
     */
    val cancelImpedancesMeasurementCommand = Command(true, ::onClickCancel)
    private fun onClickCancel() {
        cancelImpedancesMeasurementCommand.canExecute = false

        runInPalmaThread {
            val TAG = TAG + "::onClickCancel"
            if (_isDone) {
                ServiceRepository.shared.logger.info(TAG, "Impedances measurement is already done so returning")
                return@runInPalmaThread
            }
            // The flag is raised before stopping, so measurement callbacks that arrive while the
            // stop is running are ignored.
            _isCanceled = true
            ServiceRepository.shared.logger.info(TAG, "User canceled -- calling MonitoringService.stopImpedancesMeasurement")
            _monitoringService.stopImpedancesMeasurement(
                    _monitoringService.devicesForImpedancesMeasurement
            ) { result -> handleStopImplantOperationResults(result) }
        }
    }

    /**
     * The stop result is only logged; either way the screen navigates back, unless the flow has
     * already reached a result screen.
     */
    internal fun handleStopImplantOperationResults(result: AsyncResult<Map<PairedDevice, Boolean>, SMError>) {
        val TAG = TAG + "::handleStopImplantOperationResults"
        runInPalmaThread {
            if (result is AsyncResult.Success) {
                ServiceRepository.shared.logger.info(TAG, "MonitoringService.stopImpedancesMeasurement succeeded " + result.result)
            } else if (result is AsyncResult.Failure) {
                ServiceRepository.shared.logger.warning(TAG, "MonitoringService.stopImpedancesMeasurement failed: " + result.error.description)
            }

            if (_isDone) {
                ServiceRepository.shared.logger.info(TAG, "Impedances measurement is already done so returning")
                return@runInPalmaThread
            }
            navigateBack()
        }
    }

    /**
     * Builds the JSON payload for one device from the app version, the device identity, the ICS
     * ids and the impedance matrix.
     */
    private fun createImpedancesMeasurementJsonString(pairedDevice: PairedDevice, icsIdArray: ArrayList<Short>, intelliLinkEnabled: Boolean?, impedancesMeasurement: ArrayList<ArrayList<Int>>): String {
        // The version text joins two string resources and a fixed literal, and needs a non-null
        // application context.
        val palmaVersionString = PalmaApplication.appContext!!.getString(R.string.app_full_name) +
                " 1.0.1 (${PalmaApplication.appContext!!.getString(R.string.custom_build_number)})"
        // Formats the current time with the default time zone; `Z` adds a numeric offset such as
        // +0100.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        val app = ImpedancesMeasurementResults(
                softwareVersion = palmaVersionString,
                side = pairedDevice.side.toString(),
                icsIdArray = Array(11) { icsIdArray[it] },
                intelliLinkEnabled = intelliLinkEnabled?.toString() ?: "null",
                processorType = pairedDevice.productId.hardwareType,
                fwVersion = pairedDevice.productId.firmwareVersion,
                deviceSerialNumber = pairedDevice.serialNumber,
                hearingSystemType = pairedDevice.hearingSystemType.toString(),
                measurementDateTime = dateFormat.format(Date()),
                impedanceValuesOhms = Array(impedancesMeasurement.size) { i -> Array(impedancesMeasurement[i].size) { j -> impedancesMeasurement[i][j] } }
        )
        return Gson().toJson(app)
    }
}
