/*
 * Loads images into ImageViews with Glide, either from a server path or a local file, and prepares
 * wallpapers. For a wallpaper, loadImageAndSetAsWallpaper looks up a file in the app's private
 * files directory and has Picasso decode it into the caller's Target. The bitmap delivered there
 * can be passed to changeWallpaper, which scales it down to the screen height before
 * WallpaperManager applies it.
 */
package com.ixdalor.hdwallpapers.utils

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixdalor.hdwallpapers.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File
import java.io.IOException

object Images {
    fun loadImage(imageView: ImageView, url: String) {
        // url is appended to the server address setting, so it must be a relative path without a
        // leading slash.
        Glide.with(imageView)
                .load(imageView.context.getString(R.string.server_url) + url)
                .into(imageView)
    }

    fun loadImageFromFile(imageView: ImageView, file: File) {
        Glide.with(imageView)
                .load(file)
                .into(imageView)
    }

    fun loadImageAndSetAsWallpaper(context: Context, fileName: String, target: Target) {
        val filesDir = context.filesDir
        val path = filesDir.absolutePath
        val file = File(path, fileName)
        // A missing file is skipped silently, so the Target gets no callback at all and the caller
        // must not wait on one.
        if (file.exists()) {
            Picasso.with(context)
                    .load(file)
                    .into(target)
        }
    }

    @Throws(IOException::class)
    fun changeWallpaper(bitmap: Bitmap, context: Context) {
        // The bitmap is shrunk first so the wallpaper is never taller than the screen in pixels.
        val temp = resizeBitmap(bitmap, Utils.getScreenHeights(context))
        WallpaperManager.getInstance(context.applicationContext).setBitmap(temp)
    }

    fun resizeBitmap(temp: Bitmap, screenHeight: Int): Bitmap {
        var temp = temp
        val originalWidth = temp.width
        val originalHeight = temp.height
        val coeff: Float
        // Only images taller than the screen are scaled, keeping the aspect ratio. Width is never
        // checked on its own. For example, 2000x4000 on a 2000 px screen gives a ratio of 0.5, so
        // the result is 1000x2000.
        if (originalHeight > screenHeight) {
            coeff = originalWidth.toFloat() / originalHeight
            val outHeight = screenHeight
            // toInt truncates, so the width can come out up to one pixel narrower than the exact
            // ratio.
            val outWidth = (outHeight * coeff).toInt()
            temp = Bitmap.createScaledBitmap(temp, outWidth, outHeight, true)
        }
        return temp
    }

    interface WallpaperSetCallback {
        fun onWallpaperSetFail()
    }
}
