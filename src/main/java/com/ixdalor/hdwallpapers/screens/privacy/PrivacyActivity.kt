/*
 * Shows the bundled privacy page from the app's assets in a WebView under a titled bar, reports
 * the screen once on creation, and treats the back control like the system back key.
 */
package com.ixdalor.hdwallpapers.screens.privacy

import android.os.Bundle
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.screens.base.BaseActivity
import com.ixdalor.hdwallpapers.utils.YaHelper
import kotlinx.android.synthetic.main.activity_privacy.*

class PrivacyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        YaHelper.reportScreen("Privacy Screen")
        initUserInrerface()
    }

    private fun initUserInrerface() {
        textTitle.setText(R.string.privacy)
        back.setOnClickListener { onBackPressed() }
        webView.settings.apply {
            // Zooms the page out so its full width fits the WebView.
            loadWithOverviewMode = true
        }
        webView.loadUrl("file:///android_asset/privacy.htm")
    }

}
