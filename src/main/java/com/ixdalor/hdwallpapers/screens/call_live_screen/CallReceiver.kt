package com.ixdalor.hdwallpapers.screens.call_live_screen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Closes the call screen: services.CallReceiver broadcasts ACTION_CALL with "reject" under KEY when
 * the call is answered or ends.
 */
class CallReceiver(private val callListener: CallListener) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == CallLiveScreenActivity.ACTION_CALL
                && intent.getStringExtra(CallLiveScreenActivity.KEY) == CallLiveScreenActivity.REJECT) {
            callListener.reject()
        }
    }
}
