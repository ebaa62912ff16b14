/*
 * Holds a list of static wallpapers in the field array.
 */
package com.ixdalor.hdwallpapers.model.response

import com.ixdalor.hdwallpapers.model.WallpaperStatic

class CategoryStaticResponse {
    val array = ArrayList<WallpaperStatic>()
}
