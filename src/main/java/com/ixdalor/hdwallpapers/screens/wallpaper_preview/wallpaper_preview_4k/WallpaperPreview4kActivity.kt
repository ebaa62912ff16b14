/*
 * Previews a downloaded 4K image and passes its file name on to the finish screen. onCreate
 * expects a WallpaperWithUrl extra whose file already sits in the app's files directory. It loads
 * that file into the preview image, or closes the screen when the file is absent. openClick then
 * starts FinishActivity with the wallpaper's type and file name and finishes this activity.
 */
package com.ixdalor.hdwallpapers.screens.wallpaper_preview.wallpaper_preview_4k

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.model.WallpaperWithUrl
import com.ixdalor.hdwallpapers.screens.base.BaseImagePreviewActivity
import com.ixdalor.hdwallpapers.screens.finish.FinishActivity
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.ixdalor.hdwallpapers.utils.Images
import com.ixdalor.hdwallpapers.utils.YaHelper
import java.io.File

class WallpaperPreview4kActivity: BaseImagePreviewActivity(), AdHelper.NativeCallBack {

    companion object{
        const val RC_3D_WALLPAPER = 111

        val TAG = WallpaperPreview4kActivity::class.java.simpleName

        fun makeIntent(activity: Activity, wallpaper: Wallpaper): Intent {
            return Intent(activity, WallpaperPreview4kActivity::class.java)
                    .apply {
                        putExtra(EXTRA_IMAGE, wallpaper)
                    }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_preview)
        wallpaper = intent.getSerializableExtra(EXTRA_IMAGE) as Wallpaper
        type = wallpaper.type
        val path = filesDir.absolutePath
        // The cast throws ClassCastException if the extra is any other Wallpaper subtype.
        val file = File(path, (wallpaper as WallpaperWithUrl).fileName)
        if (file.exists()) {
            Images.loadImageFromFile(findViewById<ImageView>(R.id.ivPreview), file)
        } else {
            // finish() only schedules closing, so the screen report below still runs.
            finish()
        }
        YaHelper.reportScreen("Preview4k Screen")
    }

    override fun initNative() {
        adHelper.initNative(this, this, AdHelper.SMALL, R.string.native_preview, R.string.native_preview2, R.string.native_preview3)
    }

    override fun openClick() {
        startActivity(FinishActivity.makeIntent(this, wallpaper.type, (wallpaper as WallpaperWithUrl).fileName))
        finish()
    }
}
