/*
 * Robolectric tests of call themes. They cover installing a theme from
 * WallpaperPreviewCallActivity, and the PermissionDialog that holds the install until permissions
 * and notification access exist. They also cover CallLiveScreenActivity, which
 * MainNotificationListenerService opens on a ringing call or a dialer notification. grantAll sets
 * up the three permissions, listener access and the Contacts provider together, and service()
 * builds the listener with a theme stored. Phone states arrive as broadcasts, and idle() lets the
 * receivers run before a screen is checked.
 */
package com.ixdalor.hdwallpapers

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Process
import android.provider.ContactsContract
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ixdalor.hdwallpapers.model.WallpaperCall
import com.ixdalor.hdwallpapers.screens.call_live_screen.CallLiveScreenActivity
import com.ixdalor.hdwallpapers.screens.finish.FinishActivity
import com.ixdalor.hdwallpapers.screens.permission.PermissionDialog
import com.ixdalor.hdwallpapers.screens.wallpaper_preview.wallpaper_preview_call.WallpaperPreviewCallActivity
import com.ixdalor.hdwallpapers.services.MainNotificationListenerService
import com.ixdalor.hdwallpapers.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Call themes: install from the preview, and the incoming call screen the service opens. */
@RunWith(RobolectricTestRunner::class)
class CallTest {
    @get:Rule
    val host = ServerRule()

    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * The three permissions the call feature asks for; the last test shows two of them are not
     * enough for Utils.checkPermission.
     */
    private val permissions = arrayOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
        Manifest.permission.READ_PHONE_STATE)

    /** The contacts of the device: one contact, Anna, at 5551234. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor? {
            // Only phone_lookup URIs get a cursor; any other query returns null.
            if (uri.pathSegments.firstOrNull() != "phone_lookup") return null
            val cursor = MatrixCursor(arrayOf(ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME))
            // The number is the last path segment, and only 5551234 yields a row, so any other
            // number looks up as unknown.
            if (uri.lastPathSegment == "5551234") cursor.addRow(arrayOf<Any>("7", "Anna"))
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private fun grantAll() {
        shadowOf(app).grantPermissions(*permissions)
        grantAccess()
        // Registers Contacts under the contacts authority, so lookups through the content resolver
        // reach it.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
    }

    private fun grantAccess() {
        // Listener access is read from this secure setting as flattened component names, so
        // writing the service's name here counts as granted.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, MainNotificationListenerService::class.java).flattenToString())
    }

    /**
     * fileName is given the same value as url.
     */
    private fun theme() = WallpaperCall().apply { thumbnail = "preview/neon.png"; url = "video/call_neon.mp4"; fileName = url }

    /** The listener service with a chosen theme, running as the main screen starts it. */
    private fun service(): MainNotificationListenerService {
        // create() runs onCreate as the system would, and the theme is then stored through the
        // service's own keyStorage.
        val service = Robolectric.buildService(MainNotificationListenerService::class.java).create().get()
        service.keyStorage.setImageCall(theme())
        return service
    }

    private fun phoneState(state: String, number: String? = null) {
        // The number rides under incoming_number only when given, as for ringing; idle() runs the
        // queued receivers.
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, state).apply { if (number != null) putExtra("incoming_number", number) })
        idle()
    }

    @Test
    fun installWithPermissionsAndAccessStoresTheTheme() {
        grantAll()
        val list = wrapper(0, "", "")
        tapFirstWallpaper(list)
        waitUntil { shadowOf(list).peekNextStartedActivity() != null }
        // The theme tap starts the preview, and the test builds it from that exact Intent.
        val preview = startNext(list, WallpaperPreviewCallActivity::class.java).get()
        preview.findViewById<Button>(R.id.btnInstall).performClick()
        assertEquals("preview/neon.png", preview.keyStorage.imageCall!!.thumbnail)
        // FinishActivity receives type 0, matching the wrapper(0, ...) list the theme came from.
        assertEquals(0, startNext(preview, FinishActivity::class.java).get().intent.getIntExtra("type", -1))
    }

    @Test
    fun installWithoutPermissionsAsksForThemUntilGranted() {
        // No permissions are granted here, so the install click must show PermissionDialog instead
        // of storing the theme.
        val preview = Robolectric.buildActivity(WallpaperPreviewCallActivity::class.java,
            WallpaperPreviewCallActivity.makeIntent(Robolectric.buildActivity(android.app.Activity::class.java).get(), theme())).setup().get()
        preview.findViewById<Button>(R.id.btnInstall).performClick()
        preview.supportFragmentManager.executePendingTransactions()
        val dialog = preview.supportFragmentManager.findFragmentByTag(PermissionDialog.TAG) as PermissionDialog
        assertNull(preview.keyStorage.imageCall)

        dialog.requireView().findViewById<View>(R.id.btnPermission).performClick()
        val request = shadowOf(preview).lastRequestedPermission
        assertEquals(1, request.requestCode)
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // IntArray(3) holds three zeros, PERMISSION_GRANTED for each permission, passed by hand as
        // if the user allowed them. The grant button then hides.
        preview.onRequestPermissionsResult(1, request.requestedPermissions, IntArray(3))
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.btnPermission).visibility)

        dialog.requireView().findViewById<View>(R.id.btnAccess).performClick()
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(preview).nextStartedActivity.action)
        grantAccess()
        // Access is granted in the settings screen, so the test writes the setting and calls
        // onResume as a return from settings would. With both done, the dialog removes itself and
        // starts the service.
        dialog.onResume()
        waitUntil { !dialog.isAdded }
        assertTrue(shadowOf(app).allStartedServices.any { it.component?.className == MainNotificationListenerService::class.java.name })
    }

    @Test
    fun ringingShowsTheCallerOverTheThemeAndHangingUpClosesIt() {
        grantAll()
        service()
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234")
        // The ringing broadcast makes the service start the call screen, built here from the
        // Intent it started.
        val screen = Robolectric.buildActivity(CallLiveScreenActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertFalse(screen.isFinishing)
        assertEquals("Anna", screen.findViewById<TextView>(R.id.tvCaller).text)
        assertEquals("5551234", screen.findViewById<TextView>(R.id.tvNumber).text)

        // OFFHOOK means the call was answered, which must close the screen.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aCallerNotInContactsShowsTheNumberAlone() {
        grantAll()
        service()
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550000")
        val screen = Robolectric.buildActivity(CallLiveScreenActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("5550000", screen.findViewById<TextView>(R.id.tvNumber).text)
        // With no contact match, the caller image stays invisible and only the number shows.
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.ivCaller).visibility)
    }

    @Test
    fun dialerNotificationOpensTheScreenAndAcceptOrRejectFireItsActions() {
        grantAll()
        val service = service()
        // Each action broadcasts an Intent whose action is its own title, so accept and reject
        // show up as answer and decline broadcasts.
        fun action(title: String) = Notification.Action.Builder(null, title,
            PendingIntent.getBroadcast(app, title.length, Intent(title), PendingIntent.FLAG_IMMUTABLE)).build()
        val notification = Notification.Builder(app, "calls").setSmallIcon(R.drawable.ic_call)
            .addAction(action("decline")).addAction(action("answer")).build()
        // A dialer-package notification carrying these actions opens the screen with no number
        // known, so tvNumber is invisible.
        service.onNotificationPosted(StatusBarNotification("com.android.dialer", "com.android.dialer", 1, null,
            0, 0, notification, Process.myUserHandle(), null, 0))
        val screen = Robolectric.buildActivity(CallLiveScreenActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.tvNumber).visibility)

        screen.findViewById<View>(R.id.accept).performClick()
        waitUntil { shadowOf(app).broadcastIntents.any { it.action == "answer" } }
        assertTrue(screen.isFinishing)
        // The cancel command sent to the service's own action must fire the notification's decline
        // action.
        app.sendBroadcast(Intent(MainNotificationListenerService.ACTION_SERVICE).putExtra("command", "cancel"))
        waitUntil { shadowOf(app).broadcastIntents.any { it.action == "decline" } }
    }

    @Test
    fun nothingShowsWithTheLiveCallSwitchOff() {
        grantAll()
        // The switch is cleared after the service is running, and still no screen opens, so it is
        // checked on each call.
        service().keyStorage.isLiveCallEnabled = false
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun serviceStartsOnlyWithTheSwitchOnAndAccessAndAllPermissionsAreNeeded() {
        val keyStorage = service().keyStorage
        assertFalse(MainNotificationListenerService.canStartService(app, keyStorage))
        grantAccess()
        // Access alone turns it true here with no permission granted; clearing the switch turns it
        // false again.
        assertTrue(MainNotificationListenerService.canStartService(app, keyStorage))
        keyStorage.isLiveCallEnabled = false
        assertFalse(MainNotificationListenerService.canStartService(app, keyStorage))

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS)
        // With two of three granted, checkPermission fails, while hasPermission for just those two
        // passes.
        assertFalse(Utils.checkPermission(app))
        assertTrue(Utils.hasPermission(app, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS))
    }
}
