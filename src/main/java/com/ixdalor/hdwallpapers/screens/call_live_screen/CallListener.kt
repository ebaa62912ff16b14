/*
 * Single callback through which the call screen is told to stop and close.
 */
package com.ixdalor.hdwallpapers.screens.call_live_screen

interface CallListener {
    fun reject()
}
