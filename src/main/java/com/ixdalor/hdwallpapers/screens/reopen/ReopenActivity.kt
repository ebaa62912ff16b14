/*
 * Shows an interstitial ad as its own screen and closes itself once the ad is closed, once
 * AdHelper reports FAIL, or at once for premium users. Ad loading starts in onCreate. Each
 * onResume then calls getInterStatusAndShowAd, and onAdClosed is the normal way out. setResume
 * tells AdHelper whether the screen is in the foreground. The screen also clears
 * App.IS_NEED_SHOW_INTERSITIAL.
 */
package com.ixdalor.hdwallpapers.screens.reopen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.utils.AdHelper
import javax.inject.Inject

class ReopenActivity : AppCompatActivity(), AdHelper.InterCallback {
    @Inject
    lateinit var keyStorage: KeyStorage
    private var adHelper: AdHelper = AdHelper(true)

    override fun onAdLoaded() {
        super.onAdLoaded()
    }

    /**
     * Injection runs before super.onCreate so that keyStorage is set before any code below reads
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reopen)

        if (!keyStorage.isHasPremium) {
            adHelper.initInterAds(
                this,
                this,
                R.string.inter_reopen,
                R.string.inter_reopen2,
                R.string.inter_reopen3
            )
        } else {
            // The flag is also cleared here because calling finish() from onCreate skips onResume,
            // where it is otherwise cleared.
            App.IS_NEED_SHOW_INTERSITIAL = false
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        adHelper.setResume(true)
        // The flag is cleared on every resume, whether or not an ad is shown.
        App.IS_NEED_SHOW_INTERSITIAL = false
        if (!keyStorage.isHasPremium) {
            val interStatus = adHelper.getInterStatusAndShowAd()
            // A FAIL status from getInterStatusAndShowAd makes the screen close without waiting
            // for onAdClosed.
            if (interStatus == AdHelper.FAIL) finish()
        }
    }

    override fun onPause() {
        super.onPause()
        adHelper.setResume(false)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad resources when the screen is gone, whichever path closed it.
        adHelper.destroy()
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {}
}
