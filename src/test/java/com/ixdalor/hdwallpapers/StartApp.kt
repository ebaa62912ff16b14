/*
 * Starts the app the way the system would and prints what its main screen shows, instead of
 * asserting. It takes the launch intent from the package manager, runs that activity, and waits
 * until it finishes and has started GeneralActivity. Once the content view is visible, it prints
 * the tab titles and then every visible non-blank text inside the container.
 */
package com.ixdalor.hdwallpapers

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.ixdalor.hdwallpapers.screens.navigation.GeneralActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command: Robolectric is the device. It starts the content server stand-in,
 * creates the app from its manifest, launches the launcher activity, lets it reach the main screen
 * and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val host = ServerRule()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher class comes from the manifest, not from a fixed name.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        println("Launched ${launcher.javaClass.simpleName}")
        // The launcher finishes only after it has started the next screen, which startNext then
        // requires to be GeneralActivity.
        waitUntil { launcher.isFinishing }
        val main = startNext(launcher, GeneralActivity::class.java).get()
        waitUntil { main.findViewById<View>(R.id.slContent)?.visibility == View.VISIBLE }
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        println("Main screen ${main.javaClass.simpleName}, tabs: " +
            (0 until tabs.tabCount).joinToString { tabs.getTabAt(it)!!.text.toString() })
        println("Shows: " + texts(main.findViewById(R.id.container)).joinToString(" | "))
    }

    /**
     * Walks the views depth first. A view that is not VISIBLE hides its whole subtree, blank texts
     * are dropped and views that are neither text nor groups give nothing; buttons count, being
     * TextViews.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
