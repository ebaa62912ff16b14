/*
 * Shows a farewell screen, reports it as a screen through YaHelper, and closes itself two seconds
 * later.
 */
package com.ixdalor.hdwallpapers.screens.exit_from_app

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.utils.YaHelper

class ExitFromAppActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bye)

        YaHelper.reportScreen("ExitFromApp FullScreen")

        initHandler()
    }

    private fun initHandler() {
        // The delayed finish is posted on the image view's queue, and 2000 ms sets how long the
        // screen stays up.
        findViewById<ImageView>(R.id.image).postDelayed({
            finish()
        }, 2000L)
    }

}
