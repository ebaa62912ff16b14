/*
 * Receives the repeating alarm broadcast and posts a notification only at certain local hours; the
 * notification uses a custom layout and opens the main screen when tapped. The hour check runs on
 * every broadcast, so the alarm can fire hourly while notifications appear only at the listed
 * hours.
 */
package com.ixdalor.hdwallpapers.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.screens.navigation.GeneralActivity
import java.util.Calendar

class AlarmReceiver : BroadcastReceiver() {

    private val CHANNEL_ID = "WallpaperChannel"

    /**
     * Hours of the day in 24-hour local time. For example, a broadcast at 14:05 reads hour 14 and
     * notifies, while one at 15:00 reads 15 and does nothing.
     */
    private val hours = setOf(8, 11, 14, 17, 20)

    override fun onReceive(context: Context, intent: Intent) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        if (hours.contains(hour)) {
            showNotif(context)
        }
    }

    private fun showNotif(context: Context) {
        val intent = Intent(context, GeneralActivity::class.java)
        // Tapping clears any existing task and starts GeneralActivity as the root of a new one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pendingIntent =
            PendingIntent.getActivities(
                context,
                0,
                arrayOf(intent),
                PendingIntent.FLAG_UPDATE_CURRENT
            )

        val remoteViews = RemoteViews(context.packageName, R.layout.item_notification)
        // Clicks on the custom layout's root view fire the same intent as the content intent.
        remoteViews.setOnClickPendingIntent(R.id.llRoot, pendingIntent)

        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_wallpaper)
                .setContent(remoteViews)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and above, the channel must exist before notify is called. Creating
            // it again with the same ID only updates its name and description.
            val channelName = context.getString(R.string.channel_name)
            val description = context.getString(R.string.channel_description)

            val channel =
                NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = description

            notificationManager?.createNotificationChannel(channel)
        }

        // The fixed ID 3 makes each new notification replace the previous one instead of stacking.
        notificationManager!!.notify(3, builder.build())
    }


}
