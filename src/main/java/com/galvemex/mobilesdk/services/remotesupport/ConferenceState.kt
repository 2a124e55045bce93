package com.galvemex.mobilesdk.services.remotesupport

/** Remote support session state. */
sealed class ConferenceState {
    /** Looking for an HCP. */
    object LookingForHcp : ConferenceState() {
        /**
         * A plain object would print its class name and hash code; a fixed name keeps state logs
         * readable.
         */
        override fun toString() = "LookingForHcp"
    }

    /** Called HCP and is waiting for them to pick up. */
    object CallingHcp : ConferenceState() {
        override fun toString() = "CallingHcp"
    }

    /** Session is starting. */
    object Starting : ConferenceState() {
        override fun toString() = "Starting"
    }

    /** Ongoing remote support conversation. */
    object Started : ConferenceState() {
        override fun toString() = "Started"
    }

    /** Ongoing remote support conversation is ending. */
    class Stopping(val reason: ConferenceStoppingReason) : ConferenceState() {
        /**
         * Includes the reason so a log shows why the session is ending.
         */
        override fun toString() = "Stopping($reason)"
    }

    /** Session has stopped. */
    object Stopped : ConferenceState() {
        override fun toString() = "Stopped"
    }
}
