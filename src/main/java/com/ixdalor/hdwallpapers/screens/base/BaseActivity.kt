/*
 * On each resume, activities built on this class open ReopenActivity when the shared App flag is
 * set, then clear the flag so one set yields one launch.
 */
package com.ixdalor.hdwallpapers.screens.base

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.screens.reopen.ReopenActivity

abstract class BaseActivity : AppCompatActivity() {

    override fun onResume() {
        super.onResume()
        if (App.IS_NEED_SHOW_INTERSITIAL) {
            startActivity(Intent(this, ReopenActivity::class.java))
        }
        App.IS_NEED_SHOW_INTERSITIAL = false
    }

}
