/*
 * Turns ACTION_SERVICE command broadcasts into calls on its listener,
 * MainNotificationListenerService. The KEY extra selects the call: ACCEPT invokes reject() and
 * CANCEL invokes accept(). Any other value, or a missing one, is ignored.
 */
package com.ixdalor.hdwallpapers.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.ixdalor.hdwallpapers.services.MainNotificationListenerService.Companion.ACCEPT
import com.ixdalor.hdwallpapers.services.MainNotificationListenerService.Companion.CANCEL
import com.ixdalor.hdwallpapers.services.MainNotificationListenerService.Companion.KEY

class NLServiceReceiver(private val nlServiceReceiverListener: NLServiceReceiverListener) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.getStringExtra(KEY) == ACCEPT) {
            nlServiceReceiverListener.reject()
        } else if (intent.getStringExtra(KEY) == CANCEL) {
            nlServiceReceiverListener.accept()
        }
    }

    interface NLServiceReceiverListener {
        fun reject()
        fun accept()
    }
}
