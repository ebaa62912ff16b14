/*
 * Serializable category record with link, title and image strings, all empty by default.
 */
package com.ixdalor.hdwallpapers.model

import java.io.Serializable

class Category : Serializable {

    var link: String = ""
    var title: String = ""
    var image: String = ""
}
