package com.zenvitra.palma.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager

/**
 * Turns the system's phone state broadcasts into call start and end callbacks. A call is incoming
 * when it rang before it went off hook, otherwise outgoing.
 */
class PhoneCallReceiver(
    private val onIncomingCallStarted: () -> Unit,
    private val onIncomingCallEnded: () -> Unit,
    private val onOutgoingCallStarted: () -> Unit,
    private val onOutgoingCallEnded: () -> Unit
) : BroadcastReceiver() {
    private var lastState = TelephonyManager.EXTRA_STATE_IDLE
    private var isIncoming = false

    override fun onReceive(context: Context?, intent: Intent?) {
        val state = intent?.getStringExtra(TelephonyManager.EXTRA_STATE) ?: return
        // The same state can be broadcast twice (with and without the number), so a repeat is skipped
        if (state == lastState) return

        when (state) {
            TelephonyManager.EXTRA_STATE_RINGING -> {
                isIncoming = true
                onIncomingCallStarted()
            }
            TelephonyManager.EXTRA_STATE_OFFHOOK -> if (lastState == TelephonyManager.EXTRA_STATE_IDLE) {
                isIncoming = false
                onOutgoingCallStarted()
            }
            TelephonyManager.EXTRA_STATE_IDLE -> if (isIncoming) onIncomingCallEnded() else onOutgoingCallEnded()
        }
        lastState = state
    }
}
