/*
 * Gson target for the discovery response: four arrays bound to JSON keys, empty until filled.
 */
package com.ixdalor.hdwallpapers.model

import com.google.gson.annotations.SerializedName

class Discovery {

    /**
     * Property names differ from the JSON keys; the annotation keeps each one bound.
     */
    @SerializedName("categories_preview")
    var categoriesPreview: Array<Category> = arrayOf()

    @SerializedName("wallpapers_live")
    var wallpapersLive: Array<WallpaperLive> = arrayOf()

    @SerializedName("wallpapers_3d")
    var wallpapers3D: Array<Wallpaper3D> = arrayOf()

    @SerializedName("top_categories")
    var categoriesTop: Array<Category> = arrayOf()
}
