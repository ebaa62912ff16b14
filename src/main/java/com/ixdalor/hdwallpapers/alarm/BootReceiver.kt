package com.ixdalor.hdwallpapers.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Alarms do not survive a reboot, so the hourly notification alarm is scheduled again; the
 * manifest keeps this disabled until LaunchAlarmHelper.enableBootReceiver turns it on.
 */
class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            LaunchAlarmHelper.launchRepeatingElapsedNotification(context)
        }
    }
}
