package com.ixdalor.hdwallpapers.model

/**
 * Live wallpaper: a video played as the wallpaper.
 */
class WallpaperLive : WallpaperWithUrl() {

    override var type = Wallpaper.TYPE_LIVE
}
