package com.ixdalor.hdwallpapers.model

/**
 * Call-screen theme: a video shown over incoming calls.
 */
class WallpaperCall : WallpaperWithUrl() {

    override var type = Wallpaper.TYPE_CALL
}
