package com.ixdalor.hdwallpapers.wallpapers.wallpaper3d

import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import javax.inject.Inject

/**
 * The 3D live wallpaper: draws the layers stored by the 3D preview's Install with Parallax, and
 * follows the tilt while visible.
 */
class Wallpaper3dService : WallpaperService() {

    @Inject
    lateinit var keyStorage: KeyStorage

    override fun onCreate() {
        (applicationContext as App).component.inject(this)
        super.onCreate()
    }

    override fun onCreateEngine(): Engine = ParallaxEngine()

    inner class ParallaxEngine : Engine() {

        val parallax = Parallax(this@Wallpaper3dService) { draw() }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // Read again for each surface, so a newly installed 3D wallpaper replaces the old one.
            parallax.load(keyStorage.images3d)
            draw()
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            draw()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) parallax.start() else parallax.stop()
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            parallax.stop()
            super.onSurfaceDestroyed(holder)
        }

        private fun draw() {
            val canvas = surfaceHolder.lockCanvas() ?: return
            try {
                parallax.draw(canvas)
            } finally {
                surfaceHolder.unlockCanvasAndPost(canvas)
            }
        }
    }
}
