package com.ixdalor.hdwallpapers.wallpapers.wallpaper3d

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * Preview of a 3D wallpaper inside the app: the layers drawn by Parallax, redrawn on each tilt
 * between start() and stop().
 */
class GLWallpaperPreview(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val parallax = Parallax(context) { invalidate() }

    fun init(fileNames: Array<String>) {
        parallax.load(fileNames)
        invalidate()
    }

    fun start() {
        parallax.start()
    }

    fun stop() {
        parallax.stop()
    }

    override fun onDraw(canvas: Canvas) {
        parallax.draw(canvas)
    }
}
