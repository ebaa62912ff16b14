package com.ixdalor.hdwallpapers.screens.rate_please

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ixdalor.hdwallpapers.R

/**
 * Asks the user to rate the app after the first installed wallpaper; Rate opens the store listing
 * (market: first, https without a store app), Later only closes.
 */
class RatePleaseDialog : DialogFragment() {

    companion object {
        private val TAG: String = RatePleaseDialog::class.java.simpleName

        fun getTAG() = TAG
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.rate_title)
            .setPositiveButton(R.string.rate_rate) { _, _ -> openStore() }
            .setNegativeButton(R.string.rate_later, null)
            .create()
    }

    private fun openStore() {
        val packageName = requireContext().packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
