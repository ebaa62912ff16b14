/*
 * Pairs a drawable resource id with a string resource id for each main tab.
 */
package com.ixdalor.hdwallpapers.model

import com.ixdalor.hdwallpapers.R

data class TabLayoutItem(val image: Int, val title: Int) {
    companion object {
        /**
         * The custom getter builds a new four-item array on every read, so each caller gets its
         * own array.
         */
        val values: Array<TabLayoutItem>
            get() = arrayOf(TabLayoutItem(R.drawable.ic_discovery, R.string.main_discovery),
                TabLayoutItem(R.drawable.ic_call, R.string.main_flashcall),
                TabLayoutItem(R.drawable.ic_wallpaper, R.string.main_wallpapers),
                TabLayoutItem(R.drawable.ic_settings, R.string.main_settings))
    }
}
