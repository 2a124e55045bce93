/*
 * Chooses and builds the implementation behind each service interface the app uses. Most getters
 * take a boolean mode flag: true yields the Simulated class and false the Real class, so callers
 * can run against either one without knowing which. A few getters take no flag and always build
 * the Real class. The factory keeps no state and every call constructs a new object, so call order
 * does not matter but two calls never return the same instance.
 */
package com.zenvitra.palma.services

import com.zenvitra.palma.services.implementations.real.RealApplicationSettingsService
import com.zenvitra.palma.services.implementations.real.RealDeviceGroupService
import com.zenvitra.palma.services.implementations.real.RealEncryptionService
import com.zenvitra.palma.services.implementations.real.RealHttpService
import com.zenvitra.palma.services.implementations.real.RealInfoTipService
import com.zenvitra.palma.services.implementations.real.RealMonitoringService
import com.zenvitra.palma.services.implementations.real.RealOpenLinksServer
import com.zenvitra.palma.services.implementations.real.RealPairingService
import com.zenvitra.palma.services.implementations.real.RealRemoteSupportService
import com.zenvitra.palma.services.implementations.real.RealRidService
import com.zenvitra.palma.services.implementations.real.RealSnackBarService
import com.zenvitra.palma.services.implementations.real.RealStorageService
import com.zenvitra.palma.services.implementations.real.RealSystemStatusService
import com.zenvitra.palma.services.implementations.simulated.SimulatedDeviceGroupService
import com.zenvitra.palma.services.implementations.simulated.SimulatedHttpService
import com.zenvitra.palma.services.implementations.simulated.SimulatedMonitoringService
import com.zenvitra.palma.services.implementations.simulated.SimulatedPairingService
import com.zenvitra.palma.services.implementations.simulated.SimulatedRealApplicationSettingsService
import com.zenvitra.palma.services.implementations.simulated.SimulatedRemoteSupportService
import com.zenvitra.palma.services.implementations.simulated.SimulatedRidService
import com.zenvitra.palma.services.implementations.simulated.SimulatedStorageService
import com.zenvitra.palma.services.implementations.simulated.SimulatedSystemStatusService
import com.zenvitra.palma.services.interfaces.ApplicationSettingsService
import com.zenvitra.palma.services.interfaces.DeviceGroupService
import com.zenvitra.palma.services.interfaces.EncryptionService
import com.zenvitra.palma.services.interfaces.HttpService
import com.zenvitra.palma.services.interfaces.InfoTipService
import com.zenvitra.palma.services.interfaces.MonitoringService
import com.zenvitra.palma.services.interfaces.OpenLinksService
import com.zenvitra.palma.services.interfaces.PairingService
import com.zenvitra.palma.services.interfaces.RemoteSupportService
import com.zenvitra.palma.services.interfaces.RidService
import com.zenvitra.palma.services.interfaces.SnackBarService
import com.zenvitra.palma.services.interfaces.StorageService
import com.zenvitra.palma.services.interfaces.SystemStatusService

/**
 * Nothing is cached here, so a caller that needs one shared service must keep the returned object
 * and pass it on rather than call the getter again.
 */
class ServiceFactory {

    /**
     * Putting the getters on the companion lets callers write ServiceFactory.getX() without ever
     * creating a factory.
     */
    companion object {
        /**
         * The flag picks the class: getPairingService(true) returns a SimulatedPairingService,
         * while getPairingService(false) returns a RealPairingService.
         */
        fun getPairingService(isInDemoMode : Boolean) : PairingService {
            return if(isInDemoMode) {
                SimulatedPairingService()
            }
            else RealPairingService()
        }

        /**
         * Uses the same isInDemoMode switch as pairing, so the same flag value should be passed to
         * each getter for the services to stay in one mode.
         */
        fun getSystemStatusService(isInDemoMode : Boolean) : SystemStatusService {
            return if(isInDemoMode) {
                SimulatedSystemStatusService()
            }
            else RealSystemStatusService()
        }

        /**
         * Device grouping follows the demo flag; true gives SimulatedDeviceGroupService.
         */
        fun getDeviceGroupService(isInDemoMode : Boolean) : DeviceGroupService {
            return if(isInDemoMode) {
                SimulatedDeviceGroupService()
            }
            else RealDeviceGroupService()
        }

        /**
         * Storage follows the demo flag; false returns RealStorageService.
         */
        fun getStorageService(isInDemoMode : Boolean) : StorageService {
            return if(isInDemoMode) {
                SimulatedStorageService()
            }
            else RealStorageService()
        }

        /**
         * Monitoring follows the demo flag like the getters above.
         */
        fun getMonitoringService(isInDemoMode : Boolean) : MonitoringService {
            return if(isInDemoMode) {
                SimulatedMonitoringService()
            }
            else RealMonitoringService()
        }

        /**
         * Takes no mode flag, so only RealSnackBarService is ever produced here, in either mode.
         */
        fun getSnackBarService() : SnackBarService {
            return RealSnackBarService()
        }

        /**
         * From here on the flag is named isInSimulationMode, but it acts the same way: true
         * selects the Simulated class.
         */
        fun getRidService(isInSimulationMode : Boolean) : RidService {
            return if(isInSimulationMode) {
                SimulatedRidService()
            }
            else RealRidService()
        }

        /**
         * Remote support returns SimulatedRemoteSupportService when the flag is true and
         * RealRemoteSupportService when it is false.
         */
        fun getRemoteSupportService(isInSimulationMode: Boolean) : RemoteSupportService {
            return if(isInSimulationMode) {
                SimulatedRemoteSupportService()
            }
            else RealRemoteSupportService()
        }

        /**
         * Takes no flag; it always returns a new RealInfoTipService.
         */
        fun getInfoTipsService() : InfoTipService {
            return RealInfoTipService()
        }

        /**
         * With the flag true this returns SimulatedRealApplicationSettingsService, the simulated
         * class for settings despite the word Real in its name.
         */
        fun getApplicationSettingsService(isInSimulationMode: Boolean) : ApplicationSettingsService {
            return if(isInSimulationMode) {
                SimulatedRealApplicationSettingsService()
            }
            else RealApplicationSettingsService()
        }

        /**
         * Takes no flag, so encryption always uses RealEncryptionService.
         */
        fun getEncryptionService() : EncryptionService {
            return RealEncryptionService()
        }

        /**
         * With the flag true, HTTP work goes to SimulatedHttpService; with it false, it goes to
         * RealHttpService.
         */
        fun getHttpService(isInSimulationMode: Boolean) : HttpService {
            return if(isInSimulationMode) {
                SimulatedHttpService()
            }
            else RealHttpService()
        }

        /**
         * Builds a RealOpenLinksServer and returns it as the OpenLinksService implementation.
         */
        fun getOpenLinkService(isInSimulationMode: Boolean) : OpenLinksService {
            return RealOpenLinksServer()
        }
    }

}
