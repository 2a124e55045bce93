package com.galvemex.remotesupport.model.factory

import com.galvemex.remotesupport.common.utils.LoggingFacility
import com.galvemex.remotesupport.common.utils.Manager
import com.galvemex.remotesupport.common.utils.Model
import com.galvemex.remotesupport.manager.conference.ConferenceManager
import com.galvemex.remotesupport.manager.connection.ConnectionManager
import com.galvemex.remotesupport.manager.fitting.FittingManager
import com.galvemex.remotesupport.manager.monitoring.MonitoringManager
import com.galvemex.remotesupport.manager.pairing.PairingManager
import com.galvemex.remotesupport.manager.presence.PresenceManager
import com.galvemex.remotesupport.manager.scan.ScanManager
import com.galvemex.remotesupport.model.authentication.RSAuthentication
import com.galvemex.remotesupport.model.conference.Conference
import com.galvemex.remotesupport.model.configuration.RSConfiguration
import com.galvemex.remotesupport.model.connection.Connection
import com.galvemex.remotesupport.model.fitting.Fitting
import com.galvemex.remotesupport.model.fitting.FittingClient
import com.galvemex.remotesupport.model.fitting.FittingMediator
import com.galvemex.remotesupport.model.monitoring.Monitoring
import com.galvemex.remotesupport.model.pairing.Pairing
import com.galvemex.remotesupport.model.presence.Presence
import com.galvemex.remotesupport.model.remotesupport.RemoteSupportService
import com.galvemex.remotesupport.model.room.Room
import com.galvemex.remotesupport.model.scan.Scan
import com.galvemex.remotesupport.model.session.Session

/**
 * Utility class to provide access to internal model components.
 *
 */
internal class Factory {
    companion object {

        /**
         * This property holds the Remote Support authentication. Its main purpose is to provide
         * authentication status and error information.
         */
        @JvmStatic
        var authentication: RSAuthentication? = null
            get() = field

            /**
             * Only set() can replace these models. Each call builds new instances, and references
             * obtained earlier keep pointing to the old ones.
             */
            private set

        /**
         * This property holds the Remote Support conference.
         */
        @JvmStatic
        var conference: Conference? = null
            get() = field

            private set

        /**
         * This property holds the connection model.
         */
        @JvmStatic
        var connection: Connection? = null
            get() = field

            private set

        /**
         * This property provides access to the fitting and its status.
         */
        @JvmStatic
        var fitting: Fitting? = null
            get() = field

            private set

        /**
         * This property provides access to fitting client.
         */
        private var fittingClient: FittingClient? = null
            get() = field

            /**
             * The fitting client is kept private; other parts reach it only through the mediator
             * and Fitting.
             */
            private set

        /**
         * This property provides access to fitting mediator.
         */
        private var fittingMediator: FittingMediator? = null
            get() = field

            /**
             * The mediator is kept private; it is shared only by Fitting and Session, which both
             * receive the same instance.
             */
            private set

        /**
         * This property holds the monitoring model.
         */
        @JvmStatic
        var monitoring: Monitoring? = null
            get() = field

            private set

        /**
         * This property holds the pairing model.
         */
        @JvmStatic
        var pairing: Pairing? = null
            get() = field

            private set

        /**
         * This property holds the presence model.
         */
        @JvmStatic
        var presence: Presence? = null
            get() = field

            private set

        /**
         * This property holds the Remote Support service.
         */
        @JvmStatic
        var remoteSupportService: RemoteSupportService? = null
            get() = field

            private set

        /**
         * This property contains the room of the Remote Support.
         */
        @JvmStatic
        var room: Room? = null
            get() = field

            private set

        /**
         * This property holds the scan model.
         */
        @JvmStatic
        var scan: Scan? = null
            get() = field

            private set

        /**
         * This property holds a session of the Remote Support.
         */
        @JvmStatic
        var session: Session? = null
            get() = field

            private set

        /**
         * One configuration instance lives for the whole companion. Scan, Presence, Conference and
         * RemoteSupportService all share it, and calling set() again keeps it instead of replacing
         * it.
         */
        @JvmStatic
        val configuration = RSConfiguration()

        /**
         * Sets model objects used by other elements of the SDK. Must be called before all model
         * objects are used. Can be called with model and manager logging facility.
         *
         * @param scanManager The manager handling the scan process.
         * @param pairingManager The manager handling the pairing process.
         * @param presenceManager The manager handling the presence process.
         * @param connectionManager The manager handling the connection.
         * @param conferenceManager The manager for the Remote Support conference management.
         * @param fittingManager The manager for the Fitting communication.
         * @param monitoringManager The manager for monitoring.
         * @param modelLoggingFacility This optional [LoggingFacility] is used to print logs from the SDK components using the model classes.
         * @param managerLoggingFacility This optional [LoggingFacility] is used to print logs from the SDK components using the manager classes.
         */
        @JvmStatic
        fun set(
            conferenceManager: ConferenceManager,
            connectionManager: ConnectionManager,
            fittingManager: FittingManager,
            monitoringManager: MonitoringManager,
            pairingManager: PairingManager,
            presenceManager: PresenceManager,
            scanManager: ScanManager,
            modelLoggingFacility: LoggingFacility?,
            managerLoggingFacility: LoggingFacility?,
        ) {
            // Logging facilities are installed before any model is built, so the constructors
            // below already log through them. A null argument leaves the current facility
            // unchanged.
            modelLoggingFacility?.let { Model.Log.setLoggingFacility(it) }
            managerLoggingFacility?.let { Manager.Log.setLoggingFacility(it) }

            // The order follows the dependencies between models. Authentication is built before
            // Presence, Presence before Room, Room before Conference and FittingClient, and
            // Pairing before Connection.
            scan = Scan(scanManager, configuration = configuration)
            pairing = Pairing(pairingManager)
            authentication = RSAuthentication()
            presence = Presence(presenceManager, authentication, configuration)
            room = Room(presence)
            conference = Conference(conferenceManager, room, configuration)
            connection = Connection(connectionManager, pairing)
            monitoring = Monitoring(monitoringManager)

            fittingClient = FittingClient(fittingManager, room)
            // The mediator needs both the connection and the fitting client, so it is built after
            // them.
            fittingMediator = FittingMediator(connection, fittingClient)
            fitting = Fitting(fittingManager, fittingMediator, room)
            // The session shares the mediator with Fitting instead of creating its own.
            session = Session(fittingMediator, fitting)

            // Every property passed here is assigned earlier in this same call. The non-null
            // assertions satisfy the non-null parameters of RemoteSupportService.
            remoteSupportService = RemoteSupportService(authentication!!, room!!, conference!!, fitting!!, configuration)
        }
    }
}
