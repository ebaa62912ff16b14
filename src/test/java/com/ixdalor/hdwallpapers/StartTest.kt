package com.ixdalor.hdwallpapers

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
    val host = ServerRule()

    @Test
    fun launcherChecksAdsAndOpensMainScreenWithFourTabs() {
        val main = launchMain()
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Discovery", "Flash call", "Wallpapers", "Settings"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun serverDownStillReachesMainScreen() {
        host.down()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { splash.isFinishing }
        assertEquals(GeneralActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
