/*
 * Screen that offers a rewarded video. Tapping the show button loads the ad through AdHelper and
 * shows a progress bar until AdHelper reports a result. A finished reward returns RESULT_OK to the
 * caller and closes the screen. Each lifecycle step is forwarded to MoPub, and the close icon just
 * finishes.
 */
package com.ixdalor.hdwallpapers.screens.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.ixdalor.hdwallpapers.utils.YaHelper
import com.mopub.common.MoPub

class VideoActivity : AppCompatActivity(), AdHelper.RewardCallback {

    private var type = Wallpaper.TYPE_3D
    /**
     * The false passed here sets up this helper for rewarded use, while the splash screen passes
     * true.
     */
    private var adHelper: AdHelper = AdHelper(false)

    companion object {
        val TAG: String = VideoActivity::class.java.simpleName
        const val EXTRA_TYPE = "type"

        // type is read back in onCreate and falls back to TYPE_3D when the extra is missing.
        fun makeIntent(activity: Activity, type: Int): Intent {
            val intent = Intent(activity, VideoActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            return intent
        }
    }

    /**
     * Called once the rewarded ad has loaded; the show button comes back and an ad-opened event is
     * reported.
     */
    override fun onAdLoaded() {
        hideLoading()
        YaHelper.reportAd("Rewarded Ad Opened")
    }

    /**
     * On failure the user sees an error toast and the button comes back, so they can tap again and
     * make a new load request.
     */
    override fun onAdFaild() {
        Toast.makeText(this, R.string.w_video_error, Toast.LENGTH_LONG).show()
        hideLoading()
    }

    override fun onRewarded() {
        Toast.makeText(this, R.string.w_video_reward, Toast.LENGTH_LONG).show()
        // RESULT_OK tells the caller the reward was earned; any other way of leaving this screen
        // does not set this result.
        this.setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_play_video)

        MoPub.onCreate(this)

        findViewById<Button>(R.id.btnShow).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(onClickListener)

        // Defaults to TYPE_3D when the launching intent carries no type.
        this.type = intent.getIntExtra(VideoActivity.EXTRA_TYPE, Wallpaper.TYPE_3D)

        YaHelper.reportScreen("WatchVideo Screen")
    }

    private fun showLoading() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnShow).visibility = View.GONE
    }

    private fun hideLoading() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<Button>(R.id.btnShow).visibility = View.VISIBLE
    }

    /**
     * One listener serves both views: the show button starts a rewarded load, and any other view,
     * here the close icon, finishes the activity.
     */
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            com.ixdalor.hdwallpaperslive.R.id.btnShow -> {
                // Passes three rewarded ad unit ids to AdHelper. The loading state stays on screen
                // until one of the callbacks above runs.
                adHelper.initRewardAds(this, this, R.string.reward, R.string.reward2, R.string.reward3)
                showLoading()
            }

            else ->
                finish()
        }
    }


    override fun onResume() {
        super.onResume()
        // AdHelper is told when the screen is in the foreground, and MoPub gets the matching
        // lifecycle call.
        adHelper.setResume(true)
        MoPub.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        adHelper.setResume(false)
        MoPub.onPause(this)
    }

    override fun onStop() {
        super.onStop()
        MoPub.onStop(this)
    }

    override fun onStart() {
        super.onStart()
        MoPub.onStart(this)
    }

    override fun onRestart() {
        super.onRestart()
        MoPub.onRestart(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad helper before MoPub's own teardown for this activity.
        adHelper.destroy()
        MoPub.onDestroy(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // super.onBackPressed finishes the activity before MoPub is told about the back press.
        MoPub.onBackPressed(this)
    }
}
