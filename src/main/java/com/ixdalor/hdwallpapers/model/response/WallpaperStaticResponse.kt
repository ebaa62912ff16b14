/*
 * Wraps a static wallpaper category list in a data field.
 */
package com.ixdalor.hdwallpapers.model.response

class WallpaperStaticResponse {
    val data = CategoryStaticResponse()
}
