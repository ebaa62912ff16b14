/*
 * Mutable contact record with an optional photo bitmap, name defaulting to "Unknown", and a
 * checked flag.
 */
package com.ixdalor.hdwallpapers.model

import android.graphics.Bitmap

data class UserContact(
    var id: String = "",
    var name: String = "Unknown",
    var bitmap: Bitmap? = null,
    var number: String = "",
    var theme: String = "",
    var isChecked: Boolean = false
)
