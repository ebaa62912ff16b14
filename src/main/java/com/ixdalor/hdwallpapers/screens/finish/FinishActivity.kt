/*
 * Takes the wallpaper type and file from the intent, counts the set, starts ads for non-premium
 * users and begins loading a still wallpaper through FinishTarget. It then moves through three
 * stages (loading, congratulations and ad) held in the shared stage field. A call to updateUI is
 * posted 1500 ms after creation and decides when to leave LOADING. updateFragment puts the
 * fragment for the current stage into the container, or defers the swap to onResume while paused.
 * The fragment callbacks and the back key advance CONGRATS to AD, and AD to finish.
 */
package com.ixdalor.hdwallpapers.screens.finish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.screens.finish.fragments.FinishAdFragment
import com.ixdalor.hdwallpapers.screens.finish.fragments.FinishCongratsFragment
import com.ixdalor.hdwallpapers.screens.finish.fragments.FinishLoadingFragment
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.ixdalor.hdwallpapers.utils.Images
import com.ixdalor.hdwallpapers.utils.YaHelper
import com.mopub.nativeads.NativeAd
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class FinishActivity : AppCompatActivity(), AdHelper.NativeCallBack, Images.WallpaperSetCallback,
    FinishCongratsFragment.OnFragmentListener, FinishAdFragment.OnFragmentListener {
    companion object {
        const val EXTRA_TYPE = "type"
        const val EXTRA_FILE = "file"
        /**
         * Kept in the companion, so every instance shares it; onCreate resets it to LOADING. The
         * values 1, 3 and 4 only need to differ for the when branches.
         */
        private var stage = 1
        const val LOADING = 1
        const val CONGRATS = 3
        const val AD = 4
        /**
         * Builds the intent whose extras onCreate reads; a missing type falls back to TYPE_3D and
         * a missing file leaves file empty.
         */
        fun makeIntent(activity: Activity, type: Int, file: String): Intent {
            val intent = Intent(activity, FinishActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_FILE, file)
            return intent
        }
    }

    var isFirst = true

    private val target = FinishTarget(this)
    @Inject
    lateinit var keyStorage: KeyStorage

    private var adHelper = AdHelper(false)
    private var type = Wallpaper.TYPE_3D
    internal val compositeDisposable = CompositeDisposable()
    private var handler = Handler()
    private var file: String = ""
    /**
     * Ensures the loading fragment is committed only once, even though updateUI reruns in LOADING
     * every 1500 ms while the interstitial is still loading.
     */
    var isLoadingFragmentInit = false
    private var isResume = false
    /**
     * Set when updateFragment runs while paused, so the swap is committed from onResume rather
     * than after the activity's state may already be saved.
     */
    private var isNeedUpdateFragment = false

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_finish)
        if (intent.hasExtra(EXTRA_TYPE)) {
            type = intent.getIntExtra(EXTRA_TYPE, Wallpaper.TYPE_3D)
        }
        if (intent.hasExtra(EXTRA_FILE)) {
            file = intent.getStringExtra(EXTRA_FILE)!!
        }
        initYa()
        stage = LOADING
        // Incremented on every onCreate, including when the activity is recreated.
        keyStorage.countSetImages = keyStorage.countSetImages + 1
        if (!keyStorage.isHasPremium) initAd()
        initUI()
        // Delays the first stage decision so the loading stage stays up for at least 1500 ms.
        handler.postDelayed({ updateUI() }, 1500)
    }

    private fun initYa() {
        val s = when (type) {
            Wallpaper.TYPE_CALL -> "Call"
            Wallpaper.TYPE_3D -> "3D"
            Wallpaper.TYPE_LIVE -> "Live"
            else -> "Static"
        }
        YaHelper.reportScreen("Finish" + s + " Screen")
    }

    private fun initUI() {
        // Only wallpaper types get a container; a call theme shows no wallpaper target.
        if (type != Wallpaper.TYPE_STATIC && type != Wallpaper.TYPE_3D && type != Wallpaper.TYPE_LIVE) return
        val layout = findViewById<FrameLayout>(R.id.container)
        // Holding the target as the view's tag keeps a strong reference to it, since Picasso only
        // keeps Targets weakly.
        layout.tag = target
        if (file.isNotEmpty() && type == Wallpaper.TYPE_STATIC) {
            Images.loadImageAndSetAsWallpaper(this, file, target)
        }
    }


    override fun onWallpaperSetFail() {
        // Retries the load only once, and only for a still wallpaper with a file, since isFirst is
        // cleared before the second attempt.
        if (type == Wallpaper.TYPE_STATIC && file.isNotEmpty() && isFirst) {
            isFirst = false
            Images.loadImageAndSetAsWallpaper(this, file, target)
        }
    }

    private fun initAd() {
        adHelper.initNative(
            this,
            this,
            AdHelper.FINISH,
            R.string.native_finish,
            R.string.native_finish2,
            R.string.native_finish3
        )
        adHelper.initInterAds(
            this,
            null,
            R.string.inter_finish,
            R.string.inter_finish2,
            R.string.inter_finish3
        )
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        adHelper.setResume(true)
        if (isNeedUpdateFragment) {
            updateFragment()
            isNeedUpdateFragment = false
        }
    }

    override fun onPause() {
        super.onPause()
        isResume = false
        adHelper.setResume(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        adHelper.destroy()
        compositeDisposable.dispose()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onBackPressed() {
        // Back is ignored while loading; in CONGRATS it acts like the next button and moves to AD;
        // in any other stage it closes the screen.
        when (stage) {
            LOADING -> {
            }
            CONGRATS -> onNextClick()
            else -> finish()
        }
    }

    private fun updateUI() {
        when (stage) {
            // Example: the interstitial reports LOADING at 1500 ms, so the check reruns at 3000
            // ms. If it reports LOADED then, CONGRATS follows at 3500 ms. Any other status also
            // moves on, so a failed ad never blocks the screen.
            LOADING -> {
                if (keyStorage.isHasPremium) {
                    // Premium users skip the ad checks, and the recursive call shows the
                    // congratulations fragment at once.
                    stage = CONGRATS
                    updateUI()
                } else if (adHelper.getInterStatusAndShowAd() == AdHelper.LOADED) {
                    showNextAfterLoading()
                } else if (adHelper.getInterStatusAndShowAd() == AdHelper.LOADING) {
                    handler.postDelayed({ updateUI() }, 1500)
                } else {
                    showNextAfterLoading()
                }
                if (!isLoadingFragmentInit) {
                    isLoadingFragmentInit = true
                    updateFragment()
                }
            }
            CONGRATS -> updateFragment()
            AD -> updateFragment()
        }
    }

    private fun updateFragment() {
        if (isResume) {
            val fragment: Fragment
            when (stage) {
                CONGRATS -> fragment = FinishCongratsFragment.newInstance(type)
                LOADING -> fragment = FinishLoadingFragment()
                else -> fragment = FinishAdFragment.newInstance(type)
            }
            // replace leaves only the current stage's fragment in the container.
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        } else {
            isNeedUpdateFragment = true
        }
    }

    private fun showNextAfterLoading() {
        // The runnable is dropped by removeCallbacksAndMessages in onDestroy if the activity goes
        // away during the 500 ms wait.
        handler.postDelayed({
            stage = CONGRATS
            updateUI()
        }, 500)
    }

    override fun onNextClick() {
        stage = AD
        updateUI()
    }

    /**
     * Passes on whatever native ad AdHelper currently holds, which may be null.
     */
    override fun getNativeAd(): NativeAd? = adHelper.getLoadedNativeAd()


    /**
     * Routes the close button through onBackPressed so it follows the same stage rules as the back
     * key.
     */
    override fun onCloseClick() {
        onBackPressed()
    }
}
