package com.ixdalor.hdwallpapers

import android.app.Activity
import org.robolectric.RuntimeEnvironment
import com.google.android.material.tabs.TabLayout
import com.ixdalor.hdwallpapers.screens.navigation.GeneralActivity
import com.ixdalor.hdwallpapers.screens.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val server = ServerRule()

    private fun launch(): SplashActivity {
        val app = RuntimeEnvironment.getApplication() as App
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get() as SplashActivity
    }

    @Test
    fun launcherChecksAdsAndOpensMainScreenWithFourTabs() {
        val splash = launch()
        waitUntil { splash.isFinishing }
        val main = startNext(splash, GeneralActivity::class.java).get()
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        assertEquals(4, tabs.tabCount)
        assertEquals(listOf("Discovery", "Flash call", "Wallpapers", "Settings"),
            (0 until 4).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun serverDownStillReachesMainScreen() {
        server.down()
        val splash = launch()
        waitUntil { splash.isFinishing }
        assertEquals(GeneralActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
