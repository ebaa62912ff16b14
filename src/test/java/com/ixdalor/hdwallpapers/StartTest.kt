/*
 * Checks the start path and the ad helper's handling of several ad units. The launcher must reach
 * GeneralActivity with its four tabs, even when the content server is down. The ad test gets the
 * listeners that AdHelper handed to the ad SDK by reflection and calls them directly, in a chosen
 * order, to see how the helper combines answers from its units.
 */
package com.ixdalor.hdwallpapers

import android.app.Activity
import com.google.android.material.tabs.TabLayout
import com.ixdalor.hdwallpapers.screens.navigation.GeneralActivity
import com.ixdalor.hdwallpapers.screens.splash.SplashActivity
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubRewardedVideoListener
import com.mopub.mobileads.MoPubRewardedVideos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
        // launchMain follows the launcher until it finishes and starts GeneralActivity.
        val main = launchMain()
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Discovery", "Flash call", "Wallpapers", "Settings"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun serverDownStillReachesMainScreen() {
        // The server is taken down before the splash starts, so every request it makes fails.
        host.down()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { splash.isFinishing }
        // The splash still finishes and starts GeneralActivity.
        assertEquals(GeneralActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun anAdShownFromTheTopSlotIsNotShownAgainWhenALowerSlotAnswers() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val inter = AdHelper(true)
        // Three interstitial unit ids go in, and each becomes one entry of the helper's
        // interstitialAdList, in the same order.
        inter.initInterAds(activity, null, R.string.inter_splash, R.string.inter_splash2, R.string.inter_splash3)
        // The ad SDK answers each slot through the listener that the helper gave it.
        @Suppress("UNCHECKED_CAST")
        val slots = AdHelper::class.java.getDeclaredField("interstitialAdList").apply { isAccessible = true }
            .get(inter) as List<MoPubInterstitial>
        // MoPubInterstitial keeps its listener in a private field; this reads it for one slot.
        fun listener(slot: MoPubInterstitial) = MoPubInterstitial::class.java.getDeclaredField("listener")
            .apply { isAccessible = true }.get(slot) as MoPubInterstitial.InterstitialAdListener
        // The third slot reports a load, then the second reports NO_FILL; after that order the
        // helper's status must not be LOADED.
        listener(slots[2]).onInterstitialLoaded(slots[2])
        listener(slots[1]).onInterstitialFailed(slots[1], MoPubErrorCode.NO_FILL)
        assertNotEquals(AdHelper.LOADED, inter.getInterStatus())

        var shown = 0
        // The same order for rewarded units: success for the third id, then failure for the
        // second.
        AdHelper(false).initRewardAds(activity, object : AdHelper.RewardCallback {
            override fun onAdLoaded() { shown++ }
        }, R.string.reward, R.string.reward2, R.string.reward3)
        // MoPubRewardedVideos keeps one static listener, read here with a null receiver.
        val rewarded = MoPubRewardedVideos::class.java.getDeclaredField("listener")
            .apply { isAccessible = true }.get(null) as MoPubRewardedVideoListener
        rewarded.onRewardedVideoLoadSuccess(activity.getString(R.string.reward3))
        rewarded.onRewardedVideoLoadFailure(activity.getString(R.string.reward2), MoPubErrorCode.NO_FILL)
        // The later failure must not trigger a second onAdLoaded, so the callback runs exactly
        // once.
        assertEquals(1, shown)
    }
}
