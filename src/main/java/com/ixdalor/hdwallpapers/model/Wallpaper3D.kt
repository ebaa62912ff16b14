/*
 * 3D wallpaper typed TYPE_3D, holding a pictures string and Pictures layers.
 */
package com.ixdalor.hdwallpapers.model

class Wallpaper3D : Wallpaper() {

    override var type = Wallpaper.TYPE_3D

    var picturesField: String = ""

    var pictures = Pictures()
}
