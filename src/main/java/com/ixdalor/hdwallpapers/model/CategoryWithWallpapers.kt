/*
 * Pairs one category with its live wallpapers; both start as empty values, not null.
 */
package com.ixdalor.hdwallpapers.model

class CategoryWithWallpapers {

    var category: Category = Category()

    var wallpapers: Array<WallpaperLive> = arrayOf()

}
