/*
 * Runs as the notification listener behind the live call screen. On create it injects its
 * dependencies and registers two receivers, both of which call back into this service: a
 * CallReceiver for phone state changes and an NLServiceReceiver for ACTION_SERVICE commands. When
 * a dialer notification is posted, the service keeps the pending intents of its actions and, on
 * Android P and later, opens CallLiveScreenActivity. Commands that later arrive through
 * NLServiceReceiver fire those stored intents. Both receivers are unregistered in onDestroy.
 */
package com.ixdalor.hdwallpapers.services

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.content.ContextCompat

import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.app_repository.DataRepository
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.screens.call_live_screen.CallLiveScreenActivity
import com.ixdalor.hdwallpapers.utils.Utils

import java.io.IOException

import javax.inject.Inject

class MainNotificationListenerService
    : NotificationListenerService(), CallReceiver.CallReceiverListener, NLServiceReceiver.NLServiceReceiverListener {
    private var nlServiceReciver: NLServiceReceiver? = null
    private lateinit var incomingCallReceiver: CallReceiver
    private lateinit var packageManagerI: PackageManager
    // Hold pending intents taken from the latest dialer notification. They stay null until a
    // notification with actions arrives, and while null, reject() and accept() send nothing.
    private var acceptPI: PendingIntent? = null
    private var rejectPI: PendingIntent? = null
    private var mListenerConnected: Boolean = false
    // Time in milliseconds of the last reject() or accept() call, used to keep the call screen
    // from reopening right after an action.
    private var lastTimeAction: Long = 0
    @Inject
    lateinit var keyStorage: KeyStorage
    @Inject
    lateinit var dataRepository: DataRepository

    override fun onCreate() {
        (applicationContext as App).component.inject(this)

        super.onCreate()
        Log.i(TAG, "onCreate")
        // This has to run after injection, because the CallReceiver is built with keyStorage.
        initFilter()
        packageManagerI = packageManager
    }

    private fun initFilter() {
        incomingCallReceiver = CallReceiver(keyStorage, this)
        nlServiceReciver = NLServiceReceiver(this)
        val commandFilter = IntentFilter()
        commandFilter.addAction(ACTION_SERVICE)
        // The command receiver is registered as not exported, so only broadcasts from this app
        // reach it; the phone state receiver is registered without that flag.
        ContextCompat.registerReceiver(this, nlServiceReciver, commandFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        val filter = IntentFilter()
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        registerReceiver(incomingCallReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "onDestroy")
        unregisterReceiver(nlServiceReciver)
        unregisterReceiver(incomingCallReceiver)
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        Log.e(TAG, sbn.packageName)
        // Only notifications from these two packages are treated as call notifications, and the
        // same gates as in CallReceiver then apply.
        if (sbn.packageName == "com.android.incallui" || sbn.packageName == "com.android.dialer") {
            if (
                    keyStorage.isLiveCallEnabled
                    && Utils.checkPermission(this@MainNotificationListenerService)
                    && Utils.isHasAccessToNotification(this@MainNotificationListenerService)
                    && keyStorage.imageCall != null) {
                // Cleared first, so a notification without actions leaves behind no intents from
                // an earlier call.
                acceptPI = null
                rejectPI = null
                try {
                    if (sbn.notification.actions != null) {
                        val actions = sbn.notification.actions
                        // The titles of the first two actions serve as references. A notification
                        // with fewer than two actions throws here, and the catch below handles it.
                        val acceptTitle: String = "" + actions[0].title
                        val rejectTitle: String = "" + actions[1].title
                        // Each action is matched by title: one equal to the second action's title
                        // is stored in acceptPI, and one equal to the first's is stored in
                        // rejectPI.
                        for (action in actions) {
                            if (action.title.toString().equals(rejectTitle, ignoreCase = true))
                                acceptPI = action.actionIntent
                            else if (action.title.toString().equals(acceptTitle, ignoreCase = true))
                                rejectPI = action.actionIntent
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // skip if the user acted on the call less than 2 seconds ago
                        if (lastTimeAction + 2000 < System.currentTimeMillis())
                            // Unlike the path through CallReceiver, which passes the caller's
                            // number, this path passes the string "-1".
                            loadLiveScreen("-1")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {

    }

    // Prepares the call image in the repository for the given number, then starts the activity.
    // NEW_TASK is required to start an activity from a service, and CLEAR_TASK removes any
    // existing task of that activity first.
    @Throws(IOException::class)
    override fun loadLiveScreen(number: String) {
        dataRepository.initImageCall(number)
        val intent: Intent = Intent(this, CallLiveScreenActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
        startActivity(intent)
    }

    // Invoked by NLServiceReceiver on the ACCEPT command. It stamps lastTimeAction before sending
    // acceptPI, so a call notification posted within the next two seconds does not reopen the
    // screen.
    override fun reject() {
        try {
            lastTimeAction = System.currentTimeMillis()
            acceptPI?.send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }
    }

    // Invoked on the CANCEL command. It sets the same timestamp, then sends rejectPI.
    override fun accept() {
        try {
            lastTimeAction = System.currentTimeMillis()
            rejectPI?.send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }
    }

    override fun onListenerConnected() {
        Log.i(TAG, "Listener connected")
        mListenerConnected = true
    }

    override fun onBind(intent: Intent): IBinder? {
        return super.onBind(intent)
    }

    override fun onListenerDisconnected() {
        // Notification listener disconnected - requesting rebind
        Log.i(TAG, "Listener disconnected")
        mListenerConnected = false
        // requestRebind exists only from Android N, so on older versions the listener stays
        // disconnected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(ComponentName(this, MainNotificationListenerService::class.java))
        }
    }

    companion object {
        private val TAG = MainNotificationListenerService::class.java.simpleName
        const val CHANNEL_ID = "Notification"
        const val NOTIFICATION_ID = 1
        const val ACTION_LAUNCH = "LAUNCH"

        const val ACTION_SERVICE = "com.security.antivirus.NOTIFICATION_LISTENER_SERVICE"
        const val KEY = "command"
        const val ACCEPT = "accept"
        const val CANCEL = "cancel"

        /**
         * Returns true only when live call is switched on and notification access has been
         * granted.
         */
        fun canStartService(context: Context,
                            keyStorage: KeyStorage
        ): Boolean {
            if (!keyStorage.isLiveCallEnabled) {
                return false
            }
            return Utils.isHasAccessToNotification(context)
        }
    }


}
