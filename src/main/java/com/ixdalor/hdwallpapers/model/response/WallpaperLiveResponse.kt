/*
 * Wraps a live wallpaper category list in a data field.
 */
package com.ixdalor.hdwallpapers.model.response

class WallpaperLiveResponse {
    val data = CategoryLiveResponse()
}
