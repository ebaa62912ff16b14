/*
 * Runs the splash screen: after a repository check it starts the MoPub SDK, then either moves
 * premium users on after a delay or loads an interstitial and a native ad. The interstitial is
 * shown first, and the native ad is held back until it closes. A shown native ad gets a countdown
 * that reveals the close button at the end. Every route out goes through launchActivity, which
 * opens GeneralActivity once. When the app is not in the foreground, launchActivity sets
 * isNeedLaunchNext so the next onResume tries again.
 */
package com.ixdalor.hdwallpapers.screens.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.DataRepository
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.screens.navigation.GeneralActivity
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.ixdalor.hdwallpapers.utils.Utils
import com.ixdalor.hdwallpapers.utils.YaHelper
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.common.logging.MoPubLog
import com.mopub.nativeads.NativeAd

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class SplashActivity : AppCompatActivity(), AdHelper.InterCallback, AdHelper.NativeCallBack {

    companion object {
        /**
         * Both constants are in milliseconds, so the countdown ticks once a second for six
         * seconds.
         */
        const val TIMER_INTERVAl = 1000L
        const val TIMER_TIME = 6000L
    }

    @Inject
    lateinit var dataRepository: DataRepository
    @Inject
    lateinit var keyStorage: KeyStorage

    private var timer: Timer? = null
    /**
     * Holds the countdown time still to run, so a timer stopped in onPause starts again in
     * onResume from where it stopped rather than from 6000.
     */
    private var millisUntilFinish: Long = TIMER_TIME
    /**
     * Set once the native ad is on screen; onResume restarts the timer from it and onBackPressed
     * blocks back navigation while it is set.
     */
    private var isNativeShowed = false
    private var isResume = false
    /**
     * Set by onAdClosed; until then, native ad callbacks only store the ad or defer the launch.
     */
    private var isInterClosed = false
    private var isNativeFailed = false
    /**
     * A native ad that loaded before the interstitial closed, kept so onAdClosed can show it.
     */
    private var nativeAd: NativeAd? = null
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()
    private var adHelper: AdHelper = AdHelper(true)
    /**
     * Cleared by the first launch that goes through, so only one GeneralActivity is started.
     */
    private var canLaunchNext = true
    /**
     * Set when a launch could not happen at once; onResume clears it and calls launchActivity
     * again.
     */
    private var isNeedLaunchNext: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        YaHelper.reportScreen("Splash Screen")

        findViewById<ImageView>(R.id.close).setOnClickListener {
            launchActivity()
        }
        App.IS_NEED_SHOW_INTERSITIAL = false

        load()
    }

    private fun load() {
        // MoPub is initialized on both success and error, so a failing check does not leave the
        // splash screen stuck.
        val disposable = dataRepository.getCanShowAdLiveData()
                .subscribe({
                    initMopub()
                }, {
                    initMopub()
                })

        compositeDisposable.add(disposable)
    }

    private fun initMopub() {
        // MoPub SDK initialization
        val builder = SdkConfiguration.Builder(getString(R.string.inter_splash))
                .withLogLevel(MoPubLog.LogLevel.INFO)
                .withLegitimateInterestAllowed(false)

        val config = builder.build()
        MoPub.initializeSdk(this, config, object : SdkInitializationListener {
            override fun onInitializationFinished() {
                // Premium users skip the ads and go on after a short delay
                if (keyStorage.isHasPremium) {
                    // Premium users get no ads; after 2000 ms they are moved on to the next
                    // screen.
                    Handler().postDelayed({
                        launchActivity()
                    }, 2000)
                } else {
                    initAds()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        Utils.connectTenjin(this)
        adHelper.setResume(true)
        this.isResume = true
        // Finishes a launch that onNativeFailed or launchActivity put off while the activity was
        // paused or the app was in the background.
        if (isNeedLaunchNext) {
            isNeedLaunchNext = false
            launchActivity()
        }

        if (isNativeShowed) {
            showTimer()
        }
    }

    private fun showTimer() {
        // Cancels any running timer first so two countdowns never update the same views.
        timer?.cancel()
        timer = Timer(millisUntilFinish, TIMER_INTERVAl)
        timer?.start()
    }

    override fun onPause() {
        super.onPause()
        this.isResume = false
        adHelper.setResume(false)
        // Stops the countdown while paused; millisUntilFinish keeps the time left.
        timer?.cancel()
    }

    fun initAds() {
        adHelper.initInterAds(this, this,
                R.string.inter_splash,
                R.string.inter_splash2,
                R.string.inter_splash3)
        adHelper.initNative(this, this, AdHelper.SPLASH,
                R.string.native_splash,
                R.string.native_splash2,
                R.string.native_splash3)
    }

    override fun onNativeLoaded(nativeAd: NativeAd) {
        // The native ad is shown only after the interstitial has closed; if the scroll view is
        // missing from the layout, nothing is shown and no timer starts.
        if (isInterClosed) {
            val scrollView = findViewById<ScrollView>(R.id.scrollAd)
            if (scrollView != null) {
                AdHelper.populateUnifiedNativeAdView(findViewById<RelativeLayout>(R.id.relativeAd), nativeAd)
                findViewById<ScrollView>(R.id.scrollAd).visibility = View.VISIBLE
                this.isNativeShowed = true
                // show timer
                showTimer()
            }
        } else {
            // Kept until onAdClosed, which passes it back into this method.
            this.nativeAd = nativeAd
        }
    }

    override fun onNativeFailed() {
        this.isNativeFailed = true
        // Launches at once only if the interstitial is closed and the screen is resumed; otherwise
        // the launch waits for the next onResume.
        if (isResume && isInterClosed) {
            launchActivity()
        } else {
            isNeedLaunchNext = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adHelper.destroy()
        compositeDisposable.dispose()
    }

    override fun onAdClosed() {
        this.isInterClosed = true
        // A native failure that came while the interstitial was open is handled here by launching;
        // a stored native ad is shown instead.
        if (isNativeFailed) {
            this.launchActivity()
        } else if (nativeAd != null) {
            onNativeLoaded(nativeAd!!)
        }
    }

    fun launchActivity() {
        App.IS_NEED_SHOW_INTERSITIAL = false
        // Needs both the one-time flag and the app in the foreground; a blocked call sets
        // isNeedLaunchNext and leaves the splash open.
        if(canLaunchNext && App.APP_IS_IN_FOREGROUND) {
            canLaunchNext = false
            startActivity(Intent(this, GeneralActivity::class.java))
            this.finish()
        } else {
            isNeedLaunchNext = true
        }
    }

    /**
     * Countdown timer that copies each tick into millisUntilFinish, so pausing and resuming keep
     * the time left.
     */
    inner class Timer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            millisUntilFinish = millisUntilFinished
            updateUI()
        }

        override fun onFinish() {
            millisUntilFinish = 0
            updateUI()
        }
    }

    private fun updateUI() {
        // With under one interval left, the seconds label is swapped for the close button. Integer
        // division floors, so 5999 ms shows "5 sec".
        if (millisUntilFinish < TIMER_INTERVAl) {
            findViewById<TextView>(R.id.tvTimer).visibility = View.GONE
            findViewById<ImageView>(R.id.close).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvTimer).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.close).visibility = View.GONE
            findViewById<TextView>(R.id.tvTimer).text = "${millisUntilFinish / TIMER_INTERVAl} sec"
        }
    }

    override fun onBackPressed() {
        // Back does nothing while the native ad and its countdown are shown; the close button is
        // the way out.
        if (!isNativeShowed) {
            super.onBackPressed()
        }
    }

}
