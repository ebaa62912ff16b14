/*
 * Schedules and cancels an hourly wake-up alarm that broadcasts to AlarmReceiver, and enables or
 * disables BootReceiver through the package manager. The AlarmManager and PendingIntent are kept
 * in object fields, so cancelAlarmElapsed has effect only within the same process after
 * launchRepeatingElapsedNotification has run.
 */
package com.ixdalor.hdwallpapers.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import java.util.Calendar

object LaunchAlarmHelper {

    /**
     * Request code of the broadcast PendingIntent. With FLAG_UPDATE_CURRENT, scheduling again
     * reuses the same PendingIntent, so the alarm is replaced rather than duplicated.
     */
    var ALARM_TYPE_ELAPSED = 101

    private var alarmManagerElapsed: AlarmManager? = null
    private var alarmIntentElapsed: PendingIntent? = null


    fun launchRepeatingElapsedNotification(context: Context) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        // Start at the beginning of the next full hour, then repeat hourly
        val currentTime = (System.currentTimeMillis() / (1000 * 60 * 60)).toInt()
        calendar.timeInMillis = currentTime.toLong()
        // The count of whole hours since the epoch is stored, one hour is added and the result is
        // scaled back to milliseconds. With h hours elapsed at 10:25 UTC this gives (h + 1) ×
        // 3,600,000, which is 11:00 UTC. The arithmetic is done on Long, so the product does not
        // overflow.
        calendar.timeInMillis = (calendar.timeInMillis + 1) * 1000 * 60 * 60
        alarmIntentElapsed = Intent(context, AlarmReceiver::class.java).let { intent ->
            PendingIntent.getBroadcast(
                context,
                ALARM_TYPE_ELAPSED,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        alarmManagerElapsed = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManagerElapsed!!.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_HOUR,
            alarmIntentElapsed
        )
    }

    /**
     * Does nothing if no alarm has been scheduled in this process.
     */
    fun cancelAlarmElapsed() {
        if (alarmManagerElapsed != null) {
            alarmManagerElapsed?.cancel(alarmIntentElapsed)
        }
    }
    /**
     * Enabling lets BootReceiver receive its broadcasts; DONT_KILL_APP keeps the running process
     * alive while the state changes.
     */
    fun enableBootReceiver(context: Context) {
        val receiver = ComponentName(
            context, BootReceiver::class.java
        )
        context.packageManager.setComponentEnabledSetting(
            receiver,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    fun disableBootReceiver(context: Context) {
        val receiver = ComponentName(
            context, BootReceiver::class.java
        )
        context.packageManager.setComponentEnabledSetting(
            receiver,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }


}
