/*
 * Robolectric tests of GeneralActivity's side features. They cover the daily subscription check
 * and VipActivity, the settings tab, and the rate and exit dialogs. They also cover the reopen
 * screen after a return from background, and the hourly AlarmReceiver notification with its boot
 * rescheduling. IabHelper.setTestPurchase decides whether VipActivity sees a purchase and is reset
 * after each test. Hour-dependent behaviour is driven by shifting the default time zone, so the
 * clock reads a chosen hour.
 */
package com.ixdalor.hdwallpapers

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.webkit.WebView
import android.widget.Switch
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.ixdalor.hdwallpapers.alarm.AlarmReceiver
import com.ixdalor.hdwallpapers.alarm.BootReceiver
import com.ixdalor.hdwallpapers.alarm.LaunchAlarmHelper
import com.ixdalor.hdwallpapers.screens.exit_from_app.ExitFromAppActivity
import com.ixdalor.hdwallpapers.screens.exit_from_app.ExitFromAppDialog
import com.ixdalor.hdwallpapers.screens.navigation.GeneralActivity
import com.ixdalor.hdwallpapers.screens.privacy.PrivacyActivity
import com.ixdalor.hdwallpapers.screens.rate_please.RatePleaseDialog
import com.ixdalor.hdwallpapers.screens.reopen.ReopenActivity
import com.ixdalor.hdwallpapers.screens.vip.VipActivity
import com.ixdalor.hdwallpapers.screens.vip.purchase.IabHelper
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.mopub.nativeads.NativeAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.TimeZone

/** The main screen's extras, subscription, settings, rate, exit, reopen and the hourly notification. */
@RunWith(RobolectricTestRunner::class)
class ExtrasTest {
    @get:Rule
    val host = ServerRule()

    private val app get() = RuntimeEnvironment.getApplication() as App

    @After
    fun noPurchase() = IabHelper.setTestPurchase(null)

    private fun vip(isMain: Boolean): VipActivity {
        // true marks the daily check, which closes by itself; false is a user-opened screen that
        // stays until closed.
        val intent = Intent(app, VipActivity::class.java).putExtra("main", isMain)
        return Robolectric.buildActivity(VipActivity::class.java, intent).setup().get()
    }

    /**
     * linearMain turns visible once the screen is ready for input.
     */
    private fun shown(activity: VipActivity) = activity.findViewById<View>(R.id.linearMain).visibility == View.VISIBLE

    @Test
    fun mainScreenSwitchesTabsChecksTheSubscriptionDailyAndSchedulesTheAlarm() {
        val main = launchMain()
        // the first start is the daily subscription check
        val check = shadowOf(main).nextStartedActivity
        assertEquals(VipActivity::class.java.name, check.component!!.className)
        assertTrue(check.getBooleanExtra("main", false))

        main.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        assertEquals("Flash call", main.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals(View.GONE, main.findViewById<View>(R.id.ivLogo).visibility)
        main.findViewById<View>(R.id.ivVip).performClick()
        // The VIP button opens VipActivity with main false.
        assertFalse(shadowOf(main).nextStartedActivity.getBooleanExtra("main", true))

        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // The main screen sets an hourly repeating alarm aimed at AlarmReceiver and enables
        // BootReceiver.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval)
        assertEquals(AlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, BootReceiver::class.java)))
    }

    @Test
    fun vipFromTheButtonStaysOpenUnpaidAndAPurchaseEndsUnpaid() {
        val activity = vip(false)
        waitUntil { shown(activity) }
        activity.findViewById<View>(R.id.buttonSubscribeYear).performClick()
        waitUntil { shown(activity) }
        assertFalse(activity.isFinishing)
        // With no test purchase, the year button brings the screen back and grants no premium.
        assertFalse(keyStorage().isHasPremium)
        activity.findViewById<View>(R.id.close_2).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dailyCheckClosesByItselfAndRecordsItsTime() {
        val activity = vip(true)
        waitUntil { activity.isFinishing }
        assertFalse(keyStorage().isHasPremium)
        assertFalse(keyStorage().isTimeUpdatePremium)
    }

    @Test
    fun aPurchaseMakesPremiumWhichHidesTheVipButton() {
        // A reported weekly subscription makes VipActivity close by itself and set premium.
        IabHelper.setTestPurchase("sub_week")
        val activity = vip(false)
        waitUntil { activity.isFinishing }
        assertTrue(keyStorage().isHasPremium)
        val main = Robolectric.buildActivity(GeneralActivity::class.java).setup().get()
        assertEquals(View.GONE, main.findViewById<View>(R.id.ivVip).visibility)
    }

    @Test
    fun settingsSaveTheSwitchAndOpenTheirLinks() {
        val main = launchMain()
        // Drops the subscription check's start, so the next popped Intent comes from the clicked
        // link.
        shadowOf(main).clearNextStartedActivities()
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(3)!!.select()
        waitUntil { main.findViewById<View>(R.id.sw) != null }
        val sw = main.findViewById<Switch>(R.id.sw)
        // The live call switch starts on, and a click must write false to keyStorage at once.
        assertTrue(sw.isChecked)
        sw.performClick()
        assertFalse(main.keyStorage.isLiveCallEnabled)

        main.findViewById<View>(R.id.textPremium).performClick()
        assertEquals(VipActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.textRate).performClick()
        // Rate opens the store page of this app's own package.
        assertEquals("market://details?id=${app.packageName}", shadowOf(main).nextStartedActivity.dataString)
        main.findViewById<View>(R.id.textPrivacy).performClick()
        val privacy = startNext(main, PrivacyActivity::class.java).get()
        assertEquals("file:///android_asset/privacy.htm", shadowOf(privacy.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aNativeAdArrivingAfterTheUserLeftDiscoveryOrSettingsWaitsWithoutTheView() {
        val main = launchMain()
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        tabs.getTabAt(3)!!.select()
        waitUntil { main.findViewById<View>(R.id.sw) != null }
        // Tab 3 then tab 1 leaves the Discovery and Settings fragments without views. Delivering a
        // native ad to both must not fail.
        tabs.getTabAt(1)!!.select()
        waitUntil { main.findViewById<View>(R.id.sw) == null }
        for (tag in listOf(GeneralActivity.FRAG_DISCOVERY, GeneralActivity.FRAG_SETTINGS)) {
            (main.supportFragmentManager.findFragmentByTag(tag) as AdHelper.NativeCallBack).onNativeLoaded(NativeAd())
        }
    }

    @Test
    fun rateDialogShowsAfterExactlyOneInstallAndOnlyOnce() {
        val controller = Robolectric.buildActivity(GeneralActivity::class.java).setup()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag(RatePleaseDialog.getTAG()))
        controller.get().keyStorage.countSetImages = 1
        // A count of 1 makes the next resume show the rate dialog.
        controller.pause().resume()
        controller.get().supportFragmentManager.executePendingTransactions()
        val dialog = controller.get().supportFragmentManager.findFragmentByTag(RatePleaseDialog.getTAG()) as RatePleaseDialog
        dialog.dismiss()
        controller.pause().resume()
        controller.get().supportFragmentManager.executePendingTransactions()
        // After a dismissal, a further resume must not show it again, though the count is still 1.
        assertNull(controller.get().supportFragmentManager.findFragmentByTag(RatePleaseDialog.getTAG()))
    }

    @Test
    fun exitWithNoInterstitialReachesTheByeScreenWhichClosesItself() {
        val main = Robolectric.buildActivity(GeneralActivity::class.java).setup().get()
        shadowOf(main).clearNextStartedActivities()
        main.onBackPressed()
        main.supportFragmentManager.executePendingTransactions()
        val dialog = main.supportFragmentManager.findFragmentByTag(ExitFromAppDialog.TAG) as ExitFromAppDialog
        dialog.requireView().findViewById<View>(R.id.buttonStay).performClick()
        main.supportFragmentManager.executePendingTransactions()
        // The first back press shows the exit dialog; Stay dismisses it and leaves the activity
        // running.
        assertFalse(dialog.isAdded)

        main.onBackPressed()
        main.supportFragmentManager.executePendingTransactions()
        val again = main.supportFragmentManager.findFragmentByTag(ExitFromAppDialog.TAG) as ExitFromAppDialog
        idle()
        again.requireView().findViewById<View>(R.id.buttonExit).performClick()
        // With no interstitial, Exit finishes the main screen and starts ExitFromAppActivity,
        // which finishes on its own.
        assertTrue(main.isFinishing)
        val bye = startNext(main, ExitFromAppActivity::class.java).get()
        waitUntil { bye.isFinishing }
    }

    @Test
    fun returnFromBackgroundOpensTheReopenScreenWhichClosesWithNoAd() {
        val controller = Robolectric.buildActivity(GeneralActivity::class.java).setup()
        shadowOf(controller.get()).clearNextStartedActivities()
        controller.pause().stop()
        // Stopping the activity must set this flag. Restart and resume then start ReopenActivity,
        // which with no ad finishes by itself.
        waitUntil { App.IS_NEED_SHOW_INTERSITIAL }
        controller.restart().start().resume()
        val reopen = startNext(controller.get(), ReopenActivity::class.java).get()
        waitUntil { reopen.isFinishing }
    }

    /** The alarm firing now on a device whose clock reads [hour] o'clock. */
    private fun alarmAt(hour: Int) {
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // offset is how many hours the target is ahead of UTC, in 0..23. Above 12 it becomes a
        // negative zone. For example, UTC 20 and target 9 give (9 - 20 + 24) % 24 = 13, so
        // GMT-11:00, and 20 - 11 = 9.
        val offset = (hour - utcHour + 24) % 24
        TimeZone.setDefault(TimeZone.getTimeZone(if (offset > 12) "GMT-%02d:00".format(24 - offset) else "GMT+%02d:00".format(offset)))
        // onReceive is called directly, without AlarmManager, so the only difference between calls
        // is the clock reading.
        AlarmReceiver().onReceive(app, Intent(app, AlarmReceiver::class.java))
    }

    @Test
    fun hourlyAlarmNotifiesAtElevenButNotAtNine() {
        val zone = TimeZone.getDefault()
        try {
            val notifications = app.getSystemService(NotificationManager::class.java)
            alarmAt(9)
            // At 9 nothing is posted.
            assertEquals(0, shadowOf(notifications).allNotifications.size)
            alarmAt(11)
            val notification = shadowOf(notifications).allNotifications.single()
            assertEquals(GeneralActivity::class.java.name,
                shadowOf(notification.contentIntent).savedIntents.single().component!!.className)
        } finally {
            // The default zone is process-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun bootSchedulesTheAlarmAgain() {
        // Enables the receiver as the main screen does, before the boot broadcast is sent and run
        // by idle().
        LaunchAlarmHelper.enableBootReceiver(app)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        assertNotNull(shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm)
    }
}
