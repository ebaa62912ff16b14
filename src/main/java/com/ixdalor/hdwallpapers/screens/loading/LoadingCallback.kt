/*
 * Lets a download owner tell a listener that a wallpaper's state has changed.
 */
package com.ixdalor.hdwallpapers.screens.loading

import com.ixdalor.hdwallpapers.model.Wallpaper

interface LoadingCallback {
    fun update(wallpaper: Wallpaper)
}
