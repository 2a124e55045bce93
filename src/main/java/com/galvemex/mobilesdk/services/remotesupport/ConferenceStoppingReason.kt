package com.galvemex.mobilesdk.services.remotesupport

import com.galvemex.mobilesdk.common.SMError

/** Reason for stopping a remote support conference. */
sealed class ConferenceStoppingReason {
    /** Ongoing conference has been stopped by client. */
    object ClientHungUp : ConferenceStoppingReason() {
        /**
         * Fixed name instead of the default class-name-and-hash form of a plain object.
         */
        override fun toString() = "ClientHungUp"
    }

    /** Client declined. */
    object ClientDeclined : ConferenceStoppingReason() {
        override fun toString() = "ClientDeclined"
    }

    /** Ongoing conference has been stopped by HCP. */
    object HcpHungUp : ConferenceStoppingReason() {
        override fun toString() = "HcpHungUp"
    }

    /** Error during remote support. */
    class Error(val error: SMError) : ConferenceStoppingReason() {
        /**
         * Wraps the SMError text so a logged reason carries the underlying error.
         */
        override fun toString() = "Error($error)"
    }
}
