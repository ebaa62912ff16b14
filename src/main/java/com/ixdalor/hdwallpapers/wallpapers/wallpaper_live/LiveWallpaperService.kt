/*
 * Shows a video from the app's private files directory as a live wallpaper. onCreate injects
 * keyStorage, and each engine later reads the file name from it. Each VideoEngine owns at most one
 * MediaPlayer. The player is built when the surface appears, started or paused as visibility
 * changes, and released when the surface goes.
 */
package com.ixdalor.hdwallpapers.wallpapers.wallpaper_live

import android.media.MediaPlayer
import android.service.wallpaper.WallpaperService
import android.util.Log
import android.view.SurfaceHolder
import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import java.io.File
import javax.inject.Inject

/**
 * The live wallpaper: plays the video stored by the live preview's Install on the wallpaper's
 * surface, looping and muted, paused while not visible.
 */
class LiveWallpaperService : WallpaperService() {

    @Inject
    lateinit var keyStorage: KeyStorage

    override fun onCreate() {
        (applicationContext as App).component.inject(this)
        super.onCreate()
    }

    override fun onCreateEngine(): Engine = VideoEngine()

    inner class VideoEngine : Engine() {

        var mediaPlayer: MediaPlayer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // The name stored in keyStorage.liveWallp is resolved against filesDir.
            val file = File(filesDir, keyStorage.liveWallp)
            try {
                // mediaPlayer is assigned only after the whole apply block succeeds. If
                // setDataSource throws, for example on a missing file, the catch logs it and the
                // field stays as it was.
                mediaPlayer = MediaPlayer().apply {
                    setSurface(holder.surface)
                    setDataSource(file.absolutePath)
                    isLooping = true
                    setVolume(0f, 0f)
                    // prepareAsync returns before the player is ready, so starting waits for this
                    // listener. It checks isVisible because visibility may have changed while
                    // preparing.
                    setOnPreparedListener { if (isVisible) it.start() }
                    prepareAsync()
                }
            } catch (e: Exception) {
                Log.e(TAG, "Cannot play ${file.name}", e)
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            try {
                if (visible) mediaPlayer?.start() else mediaPlayer?.pause()
            } catch (e: IllegalStateException) {
                // Not prepared yet: onPrepared starts it if the wallpaper is visible by then.
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            // Nulling the field after release means a later visibility change finds no player,
            // rather than a released one.
            mediaPlayer?.release()
            mediaPlayer = null
            super.onSurfaceDestroyed(holder)
        }
    }

    companion object {
        private val TAG = LiveWallpaperService::class.java.simpleName
    }
}
