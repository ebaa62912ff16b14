/*
 * Shows a live preview of a 3D wallpaper and hands it to the system live-wallpaper picker.
 * onCreate reads the Wallpaper extra set by makeIntent. initUserInterface then feeds the
 * wallpaper's picture file names to a GLWallpaperPreview, which onResume starts and onPause stops.
 * openClick stores those file names in keyStorage and then takes one of two routes: it opens the
 * picker, whose return comes back through onActivityResult, or it goes straight to FinishActivity
 * when the 3D service is already the active live wallpaper. Both routes end by finishing this
 * activity.
 */
package com.ixdalor.hdwallpapers.screens.wallpaper_preview.wallpaper_preview3d

import android.app.Activity
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.Toast
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.model.Wallpaper3D
import com.ixdalor.hdwallpapers.screens.base.BaseImagePreviewActivity
import com.ixdalor.hdwallpapers.screens.finish.FinishActivity
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.ixdalor.hdwallpapers.utils.YaHelper
import com.ixdalor.hdwallpapers.wallpapers.wallpaper3d.GLWallpaperPreview
import com.ixdalor.hdwallpapers.wallpapers.wallpaper3d.Wallpaper3dService

class WallpaperPreview3dActivity: BaseImagePreviewActivity(), AdHelper.NativeCallBack {

    companion object{
        /**
         * Request code that ties the picker launch in openClick to the check in onActivityResult.
         */
        const val RC_3D_WALLPAPER = 111

        val TAG = WallpaperPreview3dActivity::class.java.simpleName

        /**
         * The wallpaper travels as a Serializable extra under EXTRA_IMAGE; onCreate casts it back,
         * and the later casts to Wallpaper3D throw ClassCastException unless it is that subclass.
         */
        fun makeIntent(activity: Activity, wallpaper: Wallpaper): Intent {
            return Intent(activity, WallpaperPreview3dActivity::class.java)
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
        YaHelper.reportScreen("Preview3d Screen")
        initUserInterface()
    }

    override fun initNative() {
        adHelper.initNative(this, this, AdHelper.SMALL, R.string.native_preview, R.string.native_preview2, R.string.native_preview3)
    }

    override fun openClick() {
        val context = this
        val wallpaperManager = WallpaperManager.getInstance(context)
        val wallpaperInfo = wallpaperManager.wallpaperInfo
        // Built from the runtime package name and compared as plain text with the active
        // wallpaper's service name, e.g. package com.ixdalor.hdwallpapers gives
        // com.ixdalor.hdwallpapers.wallpapers.wallpaper3d.Wallpaper3dService.
        val packageServiceName = packageName + ".wallpapers.wallpaper3d.Wallpaper3dService"
        // true when the 3D wallpaper service is already the active live wallpaper
        var wallpaperChanged = false
        // wallpaperInfo is null when the current wallpaper is not a live wallpaper, so the flag
        // stays false and the picker opens.
        if (wallpaperInfo != null) {
            if (wallpaperInfo.serviceName == packageServiceName) {
                wallpaperChanged = true
            }
        }
        // Stored before the branch, so on both paths keyStorage holds the list from this preview.
        keyStorage.setImages3d((wallpaper as Wallpaper3D).pictures.fileNames)
        if (!wallpaperChanged) {
            try {
                val intent = Intent().apply {
                    action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                    putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        ComponentName(context, Wallpaper3dService::class.java))
                }
                startActivityForResult(intent, RC_3D_WALLPAPER)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, R.string.wal_preview_error, Toast.LENGTH_SHORT).show()
            }
        } else {
            startActivity(FinishActivity.makeIntent(this, wallpaper.type, ""))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<GLWallpaperPreview>(R.id.glwp)?.start()
    }

    override fun onPause() {
        super.onPause()
        findViewById<GLWallpaperPreview>(R.id.glwp)?.stop()
    }

    private fun initUserInterface(){
        val layout = layoutInflater.inflate(R.layout.layout_parallax2, null, false)
        findViewById<RelativeLayout>(R.id.rlWallpaper).addView(layout)
        // Runs after the parallax layout has been attached to rlWallpaper; the result of
        // findViewById is not null-checked, so a missing glwp view fails here.
        findViewById<GLWallpaperPreview>(R.id.glwp).init((wallpaper as Wallpaper3D).pictures.fileNames)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not read, so any return under this request code leads to the finish screen
        // with TYPE_3D and an empty file name.
        if (requestCode == RC_3D_WALLPAPER){
            startActivity(FinishActivity.makeIntent(this, Wallpaper.TYPE_3D, ""))
            finish()
        }
    }
}
