/*
 * Persists app flags and user choices for KeyStorage, split between the default SharedPreferences
 * (3D images, live and call wallpapers, counters, unlocked ids) and Hawk (the premium flag and its
 * update time). Two values live only in memory. canAdShow goes back to true with each new
 * instance. isSubscribeLocal changes only through isHasPremium or setHasPremium, so isUnlocked
 * reflects premium only after one of them has run. Hawk must be initialised first, which
 * DataModule does.
 */
package com.ixdalor.hdwallpapers.app_repository

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.ixdalor.hdwallpapers.model.WallpaperCall
import com.orhanobut.hawk.Hawk

class DefaultKeyStorage(
    val context: Context
) : KeyStorage {

    val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    var gson = Gson()

    // Copied so the preferences' own instance is never mutated
    private val unlockedImages: MutableSet<String> =
        HashSet(sp.getStringSet(KeyStorage.KEY_IMAGES_UNLOCKED_SET, HashSet())!!)



    override fun isCanAdShow(): Boolean {
        return canAdShow
    }

    override fun setCanAdShow(value: Boolean) {
        canAdShow = value
    }

    private var canAdShow = true
    var isSubscribeLocal = false
    override fun isHasPremium(): Boolean {
        // Counts as premium when ads have been switched off, even if no premium flag is stored.
        val result =  (Hawk.get(KeyStorage.KEY_IS_PREMIUM, false) || !isCanAdShow())
        isSubscribeLocal = result
        return result
    }

    override fun setHasPremium(value: Boolean) {
        isSubscribeLocal = value
        // isTimeUpdatePremium uses this timestamp to decide when the flag is stale.
        Hawk.put(KeyStorage.KEY_TIME_PREMIUM_UPDATE, System.currentTimeMillis())
        Hawk.put(KeyStorage.KEY_IS_PREMIUM, value)
    }

    override fun getImages3d(): Array<String> {
        // Values are joined with '#', so ["a","b"] is stored as "a#b". The default "##" yields
        // three empty strings, and an element that contains '#' comes back as two.
        val str = sp.getString(KeyStorage.KEY_3D_IMAGES, "##")!!
        return str.split("#").toTypedArray()
    }

    override fun setImages3d(value: Array<String>) {
        val str = StringBuilder("")
        value.forEachIndexed { index, s ->
            str.append(s)
            if (index != value.size - 1) {
                str.append("#")
            }
        }
        sp.edit().putString(KeyStorage.KEY_3D_IMAGES, str.toString()).apply()
    }

    override fun getLiveWallp(): String {
        return sp.getString(KeyStorage.KEY_LIVE_IMAGE, "")!!
    }

    override fun setLiveWallp(value: String) {
        sp.edit().putString(KeyStorage.KEY_LIVE_IMAGE, value).apply()
    }

    override fun getImageCall(): WallpaperCall? {
        val str = sp.getString(KeyStorage.KEY_CALL_WALLP, "")!!
        return if (str.isEmpty()) null
        else gson.fromJson<WallpaperCall>(str, WallpaperCall::class.java)
    }

    override fun setImageCall(value: WallpaperCall?) {
        // A null value is ignored, so a stored call wallpaper can't be cleared here.
        if (value != null) {
            val str = gson.toJson(value)
            sp.edit().putString(KeyStorage.KEY_CALL_WALLP, str).apply()
        }
    }

    override fun isTimeUpdatePremium(): Boolean {
        // True when more than 24 hours have passed since setHasPremium, when no time was ever
        // saved (the default is 1), or when the clock now reads earlier than the saved time.
        return (System.currentTimeMillis() - Hawk.get(KeyStorage.KEY_TIME_PREMIUM_UPDATE, 1L)) > 86_400_000
                || System.currentTimeMillis() < Hawk.get(KeyStorage.KEY_TIME_PREMIUM_UPDATE, 1L)
    }


    override fun isLiveCallEnabled(): Boolean {
        return sp.getBoolean(KeyStorage.KEY_LIVE_CALL_ENABLED, true)
    }

    override fun setLiveCallEnabled(value: Boolean) {
        sp.edit().putBoolean(KeyStorage.KEY_LIVE_CALL_ENABLED, value).apply()
    }


    override fun isUnlocked(id: String): Boolean {
        return unlockedImages.contains(id) || isSubscribeLocal
    }

    override fun getCountSetImages(): Int {
        return sp.getInt(KeyStorage.KEY_COUNT_SET_IMAGES, 0)
    }

    override fun setCountSetImages(value: Int) {
        sp.edit().putInt(KeyStorage.KEY_COUNT_SET_IMAGES, value).apply()
    }

    override fun setUnlock(id: String) {
        unlockedImages.add(id)
        sp.edit().putStringSet(KeyStorage.KEY_IMAGES_UNLOCKED_SET, HashSet(unlockedImages))
            .apply()
    }

    /**
     * Returns the live in-memory set. Adding to it directly is not saved; only setUnlock writes to
     * preferences.
     */
    override fun getUnlockedImages(): MutableSet<String> {
        return unlockedImages
    }

}
