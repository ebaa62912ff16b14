/*
 * Base screen that previews one wallpaper and gates it behind a rewarded unlock. Creation injects
 * keyStorage and, unless the user has premium, asks the subclass to load a native ad, which is
 * shown in relativeAd when it arrives. The first resume wires the views, so wallpaper must be
 * assigned by then. The button starts VideoActivity for a result until the wallpaper is unlocked,
 * and calls openClick after that. Unlock state is kept in keyStorage, keyed by the wallpaper's
 * thumbnail.
 */
package com.ixdalor.hdwallpapers.screens.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.screens.video.VideoActivity
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.ixdalor.hdwallpapers.utils.Images
import com.mopub.nativeads.NativeAd

import javax.inject.Inject

abstract class BaseImagePreviewActivity : BaseActivity(), AdHelper.NativeCallBack {

    var type = Wallpaper.TYPE_3D

    lateinit var wallpaper: Wallpaper

    private var isUnlocked = false
    /**
     * Views are wired on the first resume only, so later resumes do not re-register listeners or
     * reload the preview.
     */
    private var isUiInit = false

    var adHelper = AdHelper(false)

    @Inject
    lateinit var keyStorage: KeyStorage

    abstract fun openClick()

    abstract fun initNative()

    override fun onNativeFailed() {
        super.onNativeFailed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        if (!keyStorage.isHasPremium) {
            initNative()
        }
    }

    private fun unlockClick() {
        // Sends wallpaper.type, not this activity's type field; RC_REWARD marks the result that
        // onActivityResult handles.
        startActivityForResult(VideoActivity.makeIntent(this, wallpaper.type), RC_REWARD)
    }

    override fun onResume() {
        super.onResume()
        if (!isUiInit) {
            initUserInterface()
            isUiInit = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adHelper.destroy()
    }

    private fun initUserInterface() {
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btUnlockInstall).setOnClickListener {
            if (isUnlocked) {
                openClick()
            } else {
                unlockClick()
            }
        }

        // A thumbnail unlocked in an earlier session switches the button to install at once.
        if (keyStorage.isUnlocked(wallpaper.thumbnail)) {
            unlockImage()
        }

        // Still wallpaper previews do not load the thumbnail into ivPreview.
        if (type != Wallpaper.TYPE_STATIC) {
            val ivPreview = findViewById<ImageView>(R.id.ivPreview)
            Images.loadImage(ivPreview, wallpaper.thumbnail)
        }
    }

    override fun onNativeLoaded(nativeAd: NativeAd) {
        super.onNativeLoaded(nativeAd)
        val rlCenterAd = findViewById<RelativeLayout>(R.id.relativeAd)
        AdHelper.populateUnifiedNativeAdView(rlCenterAd, nativeAd)
    }

    private fun unlockImage() {
        isUnlocked = true
        keyStorage.setUnlock(wallpaper.thumbnail)
        val unlockButton = findViewById<Button>(R.id.btUnlockInstall)
        unlockButton.setText(R.string.wal_preview_install)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Android delivers this result before onResume, so clearing the flag here stops
        // BaseActivity from opening ReopenActivity on return from the video.
        App.IS_NEED_SHOW_INTERSITIAL = false
        if (requestCode == RC_REWARD && resultCode == Activity.RESULT_OK) {
            unlockImage()
        }
    }

    companion object {
        val TAG = BaseImagePreviewActivity::class.java.simpleName

        const val EXTRA_IMAGE = "image"
        const val RC_REWARD = 333
    }
}
