/*
 * Hosts a wallpaper list picked by intent extras, with a back button, a title and a VIP button.
 * makeIntent writes the type, title and link. onCreate injects dependencies before super.onCreate,
 * reads those extras, sets the title by type and puts either the category fragment or a filtered
 * WallpapersFragment into the container. onResume hides the VIP button when keyStorage reports
 * premium, and the check is repeated each time the screen returns, for example after VipActivity.
 */
package com.ixdalor.hdwallpapers.screens.wallpaper_wrapper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.screens.base.BaseActivity
import com.ixdalor.hdwallpapers.screens.vip.VipActivity
import com.ixdalor.hdwallpapers.screens.wallpapers.WallpapersFragment
import com.ixdalor.hdwallpapers.screens.wallpapers_live.CategoryWithWallpapersFragment
import javax.inject.Inject

class WallpapersWrapperActivity : BaseActivity() {

    @Inject
    lateinit var keyStorage: KeyStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper)
        // A missing type falls back to 3D, which shows the 3D title.
        val type = intent.getIntExtra(EXTRA_TYPE, Wallpaper.TYPE_3D)
        // Both extras are non-null asserted, so an intent that lacks them throws here. makeIntent
        // always sets both.
        val title = intent.getStringExtra(EXTRA_TITLE)!!
        val link = intent.getStringExtra(EXTRA_LINK)!!

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }

        // A call theme type leaves the title as the layout default.
        when (type) {
            Wallpaper.TYPE_3D -> {
                findViewById<TextView>(R.id.tvTitle).text = getString(R.string._3d)
            }
            Wallpaper.TYPE_LIVE -> {
                // For live wallpapers an empty link shows the generic live title. A non-empty link
                // shows the title passed in.
                if (link.isEmpty()) {
                    findViewById<TextView>(R.id.tvTitle).text = getString(R.string.live)
                } else {
                    findViewById<TextView>(R.id.tvTitle).text = title
                }
            }

            Wallpaper.TYPE_STATIC -> {
                findViewById<TextView>(R.id.tvTitle).text = title
            }
        }

        // The button's visibility is managed in onResume.
        findViewById<ImageView>(R.id.ivVip).setOnClickListener {
            startActivity(VipActivity.makeIntent(this, false))
        }

        // A live type with an empty link shows the category list; every other case shows a flat
        // list filtered by type and link.
        if (type == Wallpaper.TYPE_LIVE && link.isEmpty()) {
            // replace, unlike add, swaps out any fragment already in the container, so running
            // onCreate again does not stack a second list.
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.container,
                    CategoryWithWallpapersFragment()
                )
                .commit()
        } else {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.container,
                    WallpapersFragment.newInstance(type, link)
                )
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // This only hides the button and never shows it again within this instance.
        if (keyStorage.isHasPremium) {
            findViewById<ImageView>(R.id.ivVip).visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // Finishes directly without calling super. The transactions above put nothing on the back
        // stack, and the back icon also comes here.
        finish()
    }

    companion object {
        val TAG: String = WallpapersWrapperActivity::class.java.simpleName
        const val EXTRA_TITLE = "title"
        const val EXTRA_TYPE = "type"
        const val EXTRA_LINK = "link"
        fun makeIntent(context: Context, type: Int, title: String, link: String) =
            Intent(context, WallpapersWrapperActivity::class.java)
                .apply {
                    putExtra(EXTRA_TYPE, type)
                    putExtra(EXTRA_TITLE, title)
                    putExtra(EXTRA_LINK, link)
                }
    }
}
