/*
 * Serializable wallpaper base: subclasses fix the type code, and thumbnail (JSON key preview_url)
 * and progress are shared.
 */
package com.ixdalor.hdwallpapers.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

abstract class Wallpaper : Serializable {

    abstract var type: Int

    @SerializedName("preview_url")
    var thumbnail = ""

    var progress = 0

    companion object {

        /**
         * Codes 0–3 tell wallpaper kinds apart; each subclass assigns one.
         */
        const val TYPE_CALL = 0
        const val TYPE_3D = 1
        const val TYPE_LIVE = 2
        const val TYPE_STATIC = 3
    }
}
