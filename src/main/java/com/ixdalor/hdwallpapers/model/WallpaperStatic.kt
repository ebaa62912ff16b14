package com.ixdalor.hdwallpapers.model

/**
 * Still 4K wallpaper: an image set as the wallpaper.
 */
class WallpaperStatic : WallpaperWithUrl() {

    override var type = Wallpaper.TYPE_STATIC
}
