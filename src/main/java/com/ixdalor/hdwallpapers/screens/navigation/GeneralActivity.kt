/*
 * Hosts the app's main screen: a four-tab bar whose selection swaps the content fragment and the
 * toolbar style, plus a VIP button and an exit flow. onCreate injects storage, starts the ad SDKs
 * and other services, builds the tabs and shows the fragment for currentPosition. Both the tab
 * listener and onCategoriesClick change currentPosition and then call updateFragment, which uses
 * it as the fragment tag. A back press opens an exit dialog: users without premium see an
 * interstitial first and leave through onAdClosed, while premium users leave at once.
 */
package com.ixdalor.hdwallpapers.screens.navigation

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.applovin.sdk.AppLovinSdk
import com.google.android.material.tabs.TabLayout
import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.alarm.LaunchAlarmHelper
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.model.TabLayoutItem
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.screens.base.BaseActivity
import com.ixdalor.hdwallpapers.screens.categories.CategoriesFragment
import com.ixdalor.hdwallpapers.screens.discovery.DiscoveryFragment
import com.ixdalor.hdwallpapers.screens.exit_from_app.ExitFromAppActivity
import com.ixdalor.hdwallpapers.screens.exit_from_app.ExitFromAppDialog
import com.ixdalor.hdwallpapers.screens.rate_please.RatePleaseDialog
import com.ixdalor.hdwallpapers.screens.settings.SettingsFragment
import com.ixdalor.hdwallpapers.screens.vip.VipActivity
import com.ixdalor.hdwallpapers.screens.wallpapers.WallpapersFragment
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.ixdalor.hdwallpapers.utils.Utils
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.common.logging.MoPubLog
import kotlinx.android.synthetic.main.activity_main.*
import javax.inject.Inject

class GeneralActivity : BaseActivity(), ExitFromAppDialog.OnDialogListener,
    View.OnClickListener, AdHelper.InterCallback, DiscoveryFragment.OnFragmentListener {

    /**
     * Fragment tags are tab indexes written as strings, so updateFragment can build them from
     * currentPosition with toString.
     */
    companion object {
        val TAG: String = GeneralActivity::class.java.simpleName
        const val FRAG_DISCOVERY = "0"
        const val FRAG_CALL = "1"
        const val FRAG_CATEGORIES = "2"
        const val FRAG_SETTINGS = "3"
        const val EXTRA_CURRENT_TAG = "current_tag"
    }

    /**
     * Index of the selected tab. It starts at 0, so the first tab's fragment is shown on launch,
     * and it is also the source of the fragment tag.
     */
    private var currentPosition = 0

    @Inject
    lateinit var keyStorage: KeyStorage

    private val adHelper = AdHelper(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as App).component.inject(this@GeneralActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        AppLovinSdk.initializeSdk(this)
        initMopub()
        // Opens the VIP screen on top when storage flags a premium update time, and the main
        // screen is still built below it.
        if (keyStorage.isTimeUpdatePremium) {
            startActivity(VipActivity.makeIntent(this, true))
        }
        Utils.startService(this, keyStorage)
        initUI()
        updateFragment()
        launchNotificationAlarm()
    }

    private fun initUI() {
        ivVip.setOnClickListener(this)
        (TabLayoutItem.values.indices).forEach {
            addTab(it, TabLayoutItem.values[it])
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Move the indicator to the centre of the selected tab (four equal tabs)
                val param = viewAlign.layoutParams as ConstraintLayout.LayoutParams
                // Example: position 2 gives 0.125 + 0.5 = 0.625.
                param.horizontalBias = 0.125F + 0.25F * tab.position
                viewAlign.layoutParams = param
                currentPosition = tab.position
                updateFragment()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // Runs after the listener is attached. The not-null assertion relies on at least one tab
        // having been added.
        tabs.getTabAt(currentPosition)!!.select()
    }

    private fun initMopub() {
        // The guard stops a later creation of this activity from initialising the SDK a second
        // time.
        if (!MoPub.isSdkInitialized()) {
            val configBuilder = SdkConfiguration.Builder(getString(R.string.inter_splash))
                .withLogLevel(MoPubLog.LogLevel.INFO)
                .withLegitimateInterestAllowed(false)
            MoPub.initializeSdk(this, configBuilder.build(), object : SdkInitializationListener {
                override fun onInitializationFinished() {
                }
            })
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.ivVip) {
            startActivity(VipActivity.makeIntent(this, false))
        }
    }

    private fun addTab(position: Int, tabLayoutItem: TabLayoutItem) {
        val li = layoutInflater
        // New tabs go at the end, so getTabAt(position) finds this tab only when positions arrive
        // in order from 0, as initUI supplies them.
        tabs.addTab(tabs.newTab())
        tabs.getTabAt(position)!!.run {
            customView = li.inflate(R.layout.item_tab, null, false)
            text = getString(tabLayoutItem.title)
            icon = ContextCompat.getDrawable(this@GeneralActivity, tabLayoutItem.image)
        }
    }

    private fun launchNotificationAlarm() {
        // Both calls run on each creation of this activity and use the application context.
        LaunchAlarmHelper.launchRepeatingElapsedNotification(applicationContext)
        LaunchAlarmHelper.enableBootReceiver(applicationContext)
    }

    override fun onResume() {
        super.onResume()
        showRateDialog()
        // This only hides the button, and nothing in this class shows it again.
        if (keyStorage.isHasPremium) {
            ivVip.visibility = View.GONE
        }
        Utils.connectTenjin(this)
    }

    override fun onExitClick() {
        // Premium users leave straight away. Otherwise the interstitial started in onBackPressed
        // is shown, and leaving waits for onAdClosed.
        if (keyStorage.isHasPremium) launchByActivity() else adHelper.showLoadedInterAd()
    }

    private fun launchByActivity() {
        startActivity(Intent(this, ExitFromAppActivity::class.java))
        finish()
    }

    /**
     * AdHelper calls this after the exit ad closes, which finishes the exit that onExitClick
     * began.
     */
    override fun onAdClosed() {
        launchByActivity()
    }

    private fun showRateDialog() {
        // Fires only when the stored count is exactly 1, and writing 2 stops the dialog from
        // showing again on later resumes.
        if (keyStorage.getCountSetImages() == 1) {
            keyStorage.setCountSetImages(2)
            RatePleaseDialog().show(supportFragmentManager, RatePleaseDialog.getTAG())
        }
    }

    private fun updateFragment() {
        var fragment: Fragment?
        val tag = currentPosition.toString()
        // Reuses a fragment already held by the manager under this tag instead of creating a
        // second one.
        fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            Log.d(TAG, tag + " not found, creating a new one.")
            // Any position outside 0..3 falls back to SettingsFragment.
            fragment = when (tag) {
                FRAG_DISCOVERY -> DiscoveryFragment()
                FRAG_CALL -> WallpapersFragment.newInstance(Wallpaper.TYPE_CALL, "")
                FRAG_CATEGORIES -> CategoriesFragment()
                FRAG_SETTINGS -> SettingsFragment()
                else -> SettingsFragment()
            }
        } else {
            Log.d(TAG, "$tag found.")
        }
        updateToolbar()
        // Every call adds a back stack entry named by the tag, even when the same fragment is
        // shown again.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    private fun updateToolbar() {
        // Tabs 1 and 2 show a text title, and any other position shows the logo and the divider
        // line. Every branch expands the app bar.
        when (currentPosition.toString()) {
            FRAG_CALL -> {
                tvTitle.setText(R.string.main_flashcall)
                tvTitle.visibility = View.VISIBLE
                ivLogo.visibility = View.GONE
                viewLine.visibility = View.GONE
                appbar.setExpanded(true)
            }
            FRAG_CATEGORIES -> {
                tvTitle.setText(R.string.main_wallpapers)
                tvTitle.visibility = View.VISIBLE
                ivLogo.visibility = View.GONE
                viewLine.visibility = View.GONE
                appbar.setExpanded(true)
            }
            else -> {
                tvTitle.visibility = View.GONE
                ivLogo.visibility = View.VISIBLE
                viewLine.visibility = View.VISIBLE
                appbar.setExpanded(true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the helper's ad resources when the activity is destroyed.
        adHelper.destroy()
    }

    /**
     * super is not called, so pressing back never pops the fragment back stack here and always
     * opens the exit dialog instead.
     */
    override fun onBackPressed() {
        // Ad loading starts before the dialog is shown. It runs only for users without premium,
        // who are the only users onExitClick shows an ad to.
        if (!keyStorage.isHasPremium) adHelper.initInterAds(
            this, this,
            R.string.inter_exit, R.string.inter_exit2, R.string.inter_exit3
        )
        ExitFromAppDialog().show(supportFragmentManager, ExitFromAppDialog.TAG)
    }

    override fun onCategoriesClick() {
        // Index 2 is FRAG_CATEGORIES; the replacement runs at once, so when the tab is selected
        // after it the listener finds the same tagged instance and adds no other.
        currentPosition = 2
        updateFragment()
        supportFragmentManager.executePendingTransactions()
        // Selecting the tab also moves the indicator under the categories tab and runs the tab
        // listener.
        tabs.getTabAt(currentPosition)!!.select()
    }
}
