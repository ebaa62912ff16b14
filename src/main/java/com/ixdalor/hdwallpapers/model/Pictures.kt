/*
 * Three layer strings plus parallel three-slot file-name and progress arrays, starting empty and
 * zero.
 */
package com.ixdalor.hdwallpapers.model

import java.io.Serializable

class Pictures : Serializable {

    var layer3: String = ""
    var layer2: String = ""
    var layer1: String = ""

    var fileNames = arrayOf("", "", "")

    var progress = arrayOf(0, 0, 0)
}
