/*
 * Previews an incoming-call wallpaper, showing its thumbnail, an optional video and a swinging
 * accept icon, and lets the user set it as the current one. The WallpaperCall arrives as an extra.
 * The one already saved in keyStorage is read at creation, so initUserInterface and the install
 * click can both compare thumbnails to detect the current choice. The video is started in
 * onResume, paused in onPause and stopped in onStop. Installing needs both Utils checks to pass;
 * otherwise a PermissionDialog is shown, and permission results carrying its request code are
 * routed back to that dialog.
 */
package com.ixdalor.hdwallpapers.screens.wallpaper_preview.wallpaper_preview_call

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.model.WallpaperCall
import com.ixdalor.hdwallpapers.screens.base.BaseActivity
import com.ixdalor.hdwallpapers.screens.finish.FinishActivity
import com.ixdalor.hdwallpapers.screens.permission.PermissionDialog
import com.ixdalor.hdwallpapers.utils.Images
import com.ixdalor.hdwallpapers.utils.Utils
import com.ixdalor.hdwallpapers.utils.YaHelper
import com.ixdalor.hdwallpapers.view.TextureVideoView
import java.io.File
import javax.inject.Inject

class WallpaperPreviewCallActivity: BaseActivity(){

    private lateinit var imageCall: WallpaperCall
    /**
     * Call wallpaper currently saved in keyStorage, or null when none is saved; it is matched
     * against imageCall by thumbnail only.
     */
    private var imageCallDefault: WallpaperCall? = null

    companion object{

        val TAG = WallpaperPreviewCallActivity::class.java.simpleName
        const val EXTRA_IMAGE = "image"

        fun makeIntent(activity: Activity, image: WallpaperCall): Intent{
            return Intent(activity, WallpaperPreviewCallActivity::class.java)
                .apply {
                    putExtra(EXTRA_IMAGE, image)
                }

        }
    }

    @Inject lateinit var keyStorage: KeyStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_call_preview)
        imageCall = intent.getSerializableExtra(EXTRA_IMAGE) as WallpaperCall
        imageCallDefault = keyStorage.imageCall
        initUserInterface()
        YaHelper.reportScreen("PreviewCall Screen")
    }

    private fun launchVideo(){
        findViewById<TextureVideoView>(R.id.videoPlayer)?.also {
            // An empty or null fileName means no video, so no source is set and the player keeps
            // the visibility its layout gives it.
            if(TextUtils.isEmpty(imageCall.fileName)) return@also
            // The video is looked up in the app's files directory under the wallpaper's fileName;
            // because onResume calls this method, setDataSource and play run again on every
            // resume.
            val file = File(filesDir.absolutePath, imageCall.fileName)
            findViewById<TextureVideoView>(R.id.videoPlayer).setDataSource(file.absolutePath)
            findViewById<TextureVideoView>(R.id.videoPlayer).play()
            findViewById<TextureVideoView>(R.id.videoPlayer).visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        launchVideo()
    }

    override fun onPause() {
        super.onPause()
        findViewById<TextureVideoView>(R.id.videoPlayer)?.pause()
    }

    override fun onStop() {
        super.onStop()
        findViewById<TextureVideoView>(R.id.videoPlayer)?.stop()
    }

    private fun initUserInterface(){
        initListeners()
        imageCallDefault?.let {
            if (it.thumbnail == imageCall.thumbnail)
                findViewById<Button>(R.id.btnInstall).setText(R.string.wal_preview_current)
        }
        Images.loadImage(findViewById<ImageView>(R.id.ivPreview), imageCall.thumbnail)
        // Swings between -10 and 10 degrees about a pivot at half the width and 90% of the height;
        // each sweep takes 200 ms and reverses forever, so one full back-and-forth lasts 400 ms.
        val animation = RotateAnimation(-10F, 10F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.9F)
        animation.duration = 200
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.REVERSE

        findViewById<ImageView>(R.id.accept).startAnimation(animation)
        findViewById<TextureVideoView>(R.id.videoPlayer).scaleType = TextureVideoView.ScaleType.CENTER_CROP

    }

    private fun initListeners(){
        findViewById<ImageView>(R.id.back).setOnClickListener{
            onBackPressed()
        }

        findViewById<Button>(R.id.btnInstall).setOnClickListener{
            // Both checks must pass; if either fails, nothing is saved and the permission dialog
            // opens instead.
            if (Utils.checkPermission(this) && Utils.isHasAccessToNotification(this)) {
                imageCallDefault?.let {
                    // Tapping install on the call wallpaper that is already saved does nothing.
                    if (it.thumbnail == imageCall.thumbnail)
                        return@setOnClickListener
                }
                // Saved before finishing, and imageCallDefault is updated with it so that a
                // repeated tap is ignored.
                keyStorage.setImageCall(imageCall)
                imageCallDefault = imageCall
                findViewById<Button>(R.id.btnInstall).setText(R.string.wal_preview_current)
                startActivity(FinishActivity.makeIntent(this, Wallpaper.TYPE_CALL, "") )
                finish()
            } else {
                PermissionDialog().show(supportFragmentManager, PermissionDialog.TAG)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The permission dialog made the request, so its result is passed to it to handle.
        if (requestCode == PermissionDialog.RC_PERMISSIONS)
            (supportFragmentManager.findFragmentByTag(PermissionDialog.TAG))?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


}
