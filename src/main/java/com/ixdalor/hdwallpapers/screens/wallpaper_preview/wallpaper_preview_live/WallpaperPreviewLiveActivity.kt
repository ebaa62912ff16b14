/*
 * Previews a live video wallpaper and hands it to the system live wallpaper screen. onCreate reads
 * the Wallpaper extra written by makeIntent, then initUserInterface adds the video layout into the
 * wallpaper container and starts playback. onResume restarts playback, onPause pauses it and
 * onStop stops it. openClick stores the file name in keyStorage and opens the system screen for
 * LiveWallpaperService. Whatever result comes back for that request, onActivityResult opens
 * FinishActivity and closes this preview.
 */
package com.ixdalor.hdwallpapers.screens.wallpaper_preview.wallpaper_preview_live

import android.app.Activity
import android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
import android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.model.WallpaperLive
import com.ixdalor.hdwallpapers.screens.base.BaseImagePreviewActivity
import com.ixdalor.hdwallpapers.screens.finish.FinishActivity
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.ixdalor.hdwallpapers.utils.YaHelper
import com.ixdalor.hdwallpapers.view.TextureVideoView
import com.ixdalor.hdwallpapers.wallpapers.wallpaper_live.LiveWallpaperService
import java.io.File

class WallpaperPreviewLiveActivity : BaseImagePreviewActivity(), AdHelper.NativeCallBack {
    /**
     * Passes this activity as both context and callback, along with the small format and three
     * native ad string resources.
     */
    override fun initNative() {
        adHelper.initNative(
            this,
            this,
            AdHelper.SMALL,
            R.string.native_preview,
            R.string.native_preview2,
            R.string.native_preview3
        )
    }

    companion object {
        /**
         * onActivityResult matches this code to recognise the return from the system live
         * wallpaper screen.
         */
        const val RC_LIVE_WALLPAPER = 222
        val TAG: String = WallpaperPreviewLiveActivity::class.java.simpleName
        fun makeIntent(activity: Activity, wallpaper: Wallpaper): Intent =
            Intent(activity, WallpaperPreviewLiveActivity::class.java).apply {
                putExtra(EXTRA_IMAGE, wallpaper)
            }
    }

    override fun openClick() {
        // The cast requires a WallpaperLive, and the file name is stored before the system screen
        // opens, so it is saved whatever the user picks there.
        keyStorage.setLiveWallp((this.wallpaper as WallpaperLive).fileName)
        try {
            val intent = Intent()
            intent.action = ACTION_CHANGE_LIVE_WALLPAPER
            intent.putExtra(
                EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(this, LiveWallpaperService::class.java)
            )
            // If no activity handles this action, a short toast is shown and the preview stays
            // open.
            startActivityForResult(intent, RC_LIVE_WALLPAPER)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.wal_preview_error, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_preview)
        // The cast throws if the EXTRA_IMAGE extra is missing, so this activity must be started
        // through makeIntent.
        wallpaper = intent.getSerializableExtra(EXTRA_IMAGE) as Wallpaper
        type = wallpaper.type
        YaHelper.reportScreen("PreviewLive Screen")
        initUserInterface()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume after onPause or onStop; on first start it repeats the call already
        // made from initUserInterface.
        playVideo()
    }

    override fun onPause() {
        super.onPause()
        findViewById<TextureVideoView>(R.id.videoPlayer)?.pause()
    }

    override fun onStop() {
        super.onStop()
        findViewById<TextureVideoView>(R.id.videoPlayer)?.stop()
    }

    private fun playVideo() {
        // The ?.let skips everything when no videoPlayer view exists. Playback needs TYPE_LIVE and
        // a non-empty file name, which resolves inside the app's private files directory, e.g.
        // "a.mp4" becomes filesDir/a.mp4.
        findViewById<TextureVideoView?>(R.id.videoPlayer)?.let {
            if (wallpaper.type == Wallpaper.TYPE_LIVE && !TextUtils.isEmpty((wallpaper as WallpaperLive).fileName)) {
                val file = File(filesDir.absolutePath, (wallpaper as WallpaperLive).fileName)
                findViewById<TextureVideoView>(R.id.videoPlayer).setDataSource(file.absolutePath)
                findViewById<TextureVideoView>(R.id.videoPlayer).play()
                findViewById<TextureVideoView>(R.id.videoPlayer).visibility = View.VISIBLE
            }
        }
    }

    private fun initUserInterface() {
        // The view is inflated with no parent and then added to rlWallpaper by hand.
        val v = layoutInflater.inflate(R.layout.layout_video, null, false)
        findViewById<RelativeLayout>(R.id.rlWallpaper).addView(v)

        findViewById<TextureVideoView>(R.id.videoPlayer).scaleType = TextureVideoView.ScaleType.CENTER_CROP
        playVideo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code, cancel included, leads to FinishActivity with TYPE_LIVE and an empty
        // string, and this preview then closes.
        if (requestCode == RC_LIVE_WALLPAPER) {
            startActivity(FinishActivity.makeIntent(this, Wallpaper.TYPE_LIVE, ""))
            finish()
        }
    }
}
