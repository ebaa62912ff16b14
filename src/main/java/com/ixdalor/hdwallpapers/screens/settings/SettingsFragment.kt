/*
 * Builds the settings screen: a switch bound to keyStorage.isLiveCallEnabled, links to the
 * premium, store and privacy screens, and a native ad in relativeAd for users without premium.
 * Injection in onCreate comes before onViewCreated reads keyStorage. onViewCreated wires the views
 * and then either rebinds a cached ad or asks AdHelper to load one, and the result arrives in
 * onNativeLoaded. onResume hides the premium link once premium is owned, and onDestroy drops the
 * cached ad and the helper.
 */
package com.ixdalor.hdwallpapers.screens.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.screens.privacy.PrivacyActivity
import com.ixdalor.hdwallpapers.screens.vip.VipActivity
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.ixdalor.hdwallpapers.utils.YaHelper
import com.mopub.nativeads.NativeAd
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_settings.*
import kotlinx.android.synthetic.main.fragment_settings.view.*

class SettingsFragment : Fragment(), AdHelper.NativeCallBack {
    @Inject
    lateinit var keyStorage: KeyStorage
    // Holds the last loaded ad for the life of the fragment, so a recreated view can show it again
    // without a new request.
    private var nativeAd: NativeAd? = null
    private var adHelper: AdHelper = AdHelper(false)

    override fun onNativeFailed() {
        super.onNativeFailed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (context!!.applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        YaHelper.reportScreen("Settings Screen")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the starting state from storage; the click listener below writes each change back.
        requireView().sw.isChecked = keyStorage.isLiveCallEnabled
        requireView().textPremium.setOnClickListener {
            startActivity(
                VipActivity.makeIntent(activity!!, false)
            )
        }

        val packageName: String = context!!.packageName
        requireView().textRate.setOnClickListener {
            try {
                // Tries the store app's market scheme first; if no activity can handle it, the
                // catch opens the web listing for the same package instead.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }

        requireView().textPrivacy.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    PrivacyActivity::class.java
                )
            )
        }

        requireView().sw.setOnClickListener {
            // Reads isChecked after the click has already toggled it, so storage gets the new
            // value.
            keyStorage.isLiveCallEnabled = sw.isChecked
        }

        if (!keyStorage.isHasPremium) {
            // An ad kept from an earlier view is shown again instead of loading a new one.
            if (nativeAd != null) onNativeLoaded(nativeAd!!)
            else
                adHelper.initNative(
                    context!!,
                    this,
                    AdHelper.MAIN,
                    R.string.native_settings,
                    R.string.native_settings2,
                    R.string.native_settings3
                )
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the link disappears as soon as premium is set, even while
        // the fragment was paused.
        if (keyStorage.isHasPremium) {
            requireView().textPremium.visibility = View.GONE
        }
    }

    override fun onNativeLoaded(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
        // With no view (the user has left) or no ad container, the ad is only kept for later.
        if (view?.relativeAd == null) return
        // Clears the container first so that a repeat call does not stack ad views.
        requireView().relativeAd.removeAllViews()
        AdHelper.populateUnifiedNativeAdView(requireView().relativeAd, nativeAd)

        // Recolors the ad's title and body text after populating, to match this screen.
        val colorText = ContextCompat.getColor(context!!, R.color.grayDark2)
        requireView().findViewById<TextView>(R.id.native_title).setTextColor(colorText)
        requireView().findViewById<TextView>(R.id.native_text).setTextColor(colorText)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the cached ad so that a later instance never rebinds it.
        nativeAd = null
        adHelper.destroy()
    }

}
