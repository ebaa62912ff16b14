/*
 * Abstract wallpaper adding url and fileName strings; subclasses still supply type.
 */
package com.ixdalor.hdwallpapers.model

abstract class WallpaperWithUrl: Wallpaper() {

    var url = ""

    var fileName = ""
}
