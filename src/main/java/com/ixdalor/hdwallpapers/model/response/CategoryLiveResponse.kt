/*
 * Holds a list of live wallpapers in the field array.
 */
package com.ixdalor.hdwallpapers.model.response

import com.ixdalor.hdwallpapers.model.WallpaperLive

class CategoryLiveResponse {
    val array = ArrayList<WallpaperLive>()
}
