/*
 * Handles phone state broadcasts in two ways. On a ringing state that passes every gate, it hands
 * the caller's number to its listener. On an off-hook or idle state, it broadcasts a REJECT
 * command on CallLiveScreenActivity.ACTION_CALL. MainNotificationListenerService constructs and
 * registers this receiver and also acts as its listener.
 */
package com.ixdalor.hdwallpapers.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.text.TextUtils

import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.screens.call_live_screen.CallLiveScreenActivity
import com.ixdalor.hdwallpapers.utils.Utils

import java.io.IOException

// Listens for phone state changes: shows the live call screen on an incoming call
// and asks the call screen to close once the call is answered or ended.
class CallReceiver(
        var keyStorage: KeyStorage,
        var callReceiverListener: CallReceiverListener
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            val phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE)
            // All five checks must pass: the state is ringing, live call is switched on in
            // storage, both Utils permission checks succeed, and a call image has been stored.
            if (
                    phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING, ignoreCase = true)
                    && keyStorage.isLiveCallEnabled
                    && Utils.checkPermission(context)
                    && Utils.isHasAccessToNotification(context)
                    && keyStorage.imageCall != null) {
                if (intent.extras != null) {
                    val bundle = intent.extras
                    // The number comes from the incoming_number extra. TextUtils.isEmpty treats
                    // null and empty alike, so no screen is requested when the number is missing.
                    val phoneNumber = bundle!!.getString("incoming_number")
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        callReceiverListener.loadLiveScreen(phoneNumber!!)
                    }
                }
            }
            if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK, ignoreCase = true)
                    || phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE, ignoreCase = true)) {
                // закрываем окно звонка
                val closeIntent = Intent(CallLiveScreenActivity.ACTION_CALL)
                closeIntent.putExtra(CallLiveScreenActivity.KEY, CallLiveScreenActivity.REJECT)
                context.sendBroadcast(closeIntent)
            }
        } catch (e: Exception) {
            // Any exception thrown here is only printed, including the IOException the listener
            // may throw.
            e.printStackTrace()
        }
    }

    interface CallReceiverListener {
        /**
         * Implementations may throw IOException; onReceive catches and prints it.
         */
        @Throws(IOException::class)
        fun loadLiveScreen(number: String)
    }
}
