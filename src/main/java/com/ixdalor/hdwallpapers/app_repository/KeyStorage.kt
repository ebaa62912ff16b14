package com.ixdalor.hdwallpapers.app_repository

import com.ixdalor.hdwallpapers.model.WallpaperCall

interface KeyStorage {
    fun setUnlock(id: String)
    fun getUnlockedImages(): Set<String>

    fun isCanAdShow(): Boolean
    fun setCanAdShow(value: Boolean)
    fun isHasPremium(): Boolean
    fun setHasPremium(value: Boolean)

    fun getImages3d(): Array<String>
    fun setImages3d(value: Array<String>)

    fun getLiveWallp(): String
    fun setLiveWallp(value: String)

    fun getImageCall(): WallpaperCall?
    fun setImageCall(value: WallpaperCall?)

    fun isTimeUpdatePremium(): Boolean
    fun isLiveCallEnabled(): Boolean
    fun setLiveCallEnabled(value: Boolean)

    fun getCountSetImages(): Int
    fun setCountSetImages(value: Int)

    fun isUnlocked(id: String): Boolean

    companion object {
        const val KEY_IMAGES_UNLOCKED_SET = "images_unlocked_set"
        const val KEY_IS_PREMIUM = "is_premium"
        const val KEY_LIVE_CALL_ENABLED = "live_call_enabled"
        const val KEY_LIVE_IMAGE = "live_wallp"
        const val KEY_CALL_WALLP = "call_wallp"
        const val KEY_3D_IMAGES = "3d_images"
        const val KEY_TIME_PREMIUM_UPDATE = "time_premium_update"
        const val KEY_COUNT_SET_IMAGES = "count_set_images"
    }
}
