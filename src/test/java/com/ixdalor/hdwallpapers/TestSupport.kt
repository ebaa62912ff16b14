package com.ixdalor.hdwallpapers

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.screens.loading.LoadingDialog
import com.ixdalor.hdwallpapers.screens.settings.SettingsFragment
import com.ixdalor.hdwallpapers.screens.navigation.GeneralActivity
import com.ixdalor.hdwallpapers.screens.wallpaper_wrapper.WallpapersWrapperActivity
import com.sun.net.httpserver.HttpServer
import contentserver.ContentServer
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration
import java.net.BindException

/**
 * Does the host's part for each test: creates the manifest's content providers, as the system does
 * before an app runs (Robolectric leaves them for the first query), and keeps the content server
 * stand-in up; a test may take it down.
 */
class ServerRule : ExternalResource() {
    /**
     * This stays null after down(), and also when another test's server already held the port.
     */
    private var server: HttpServer? = null

    public override fun before() {
        // Each test is a fresh process: the process lifecycle forgets the last test's activities.
        val owner = ProcessLifecycleOwner.get()
        // These values are what a new ProcessLifecycleOwner holds, so the next activity start
        // counts as the app's first.
        mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        val app = RuntimeEnvironment.getApplication()
        // Without GET_PROVIDERS the providers array is null. It is also null when the manifest
        // declares none.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // Creating them moved the process lifecycle, which a fresh process has not seen.
        App.IS_NEED_SHOW_INTERSITIAL = false
        try {
            // The data path resolves against the working directory, so tests must run from the
            // project root.
            server = ContentServer.start(File("stubs/contentserver/data"), ContentServer.PORT)
        } catch (e: BindException) {
            // Already served by an earlier test's server.
        }
    }

    fun down() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server?.stop(0)
        server = null
    }

    public override fun after() = down()
}

/**
 * Runs the main looper, its clock keeping pace with real time, until [condition] holds while
 * background work (HTTP, downloads) goes on.
 */
fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
    // The condition is checked first, so a condition that already holds returns without idling.
    // The error fails the test like any failed assertion.
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting")
        // Each round moves the looper clock 10 ms, and the sleep gives background threads the same
        // 10 ms of real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
}

/** Runs what is due on the main looper, such as delivering a broadcast. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Starts the activity that [from] started last, as the system would. */
fun <T : Activity> startNext(from: Activity, type: Class<T>): ActivityController<T> {
    // This takes the intent off the queue, so a second call sees the activity started after it.
    val intent = shadowOf(from).nextStartedActivity
    check(intent.component!!.className == type.name) { "Started ${intent.component}, not ${type.name}" }
    // setup() runs the whole path from create to resume.
    return Robolectric.buildActivity(type, intent).setup()
}

/** Starts the app from its launcher, as the system does, and follows it to the main screen. */
fun launchMain(): GeneralActivity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    val splash = Robolectric.buildActivity(type, intent).setup().get()
    waitUntil { splash.isFinishing }
    return startNext(splash, GeneralActivity::class.java).get()
}

/** A wallpaper list screen, as Discovery and the Categories tab open it. */
fun wrapper(type: Int, title: String, link: String): WallpapersWrapperActivity {
    // The application context stands in for the screen that would open the list.
    val intent = WallpapersWrapperActivity.makeIntent(RuntimeEnvironment.getApplication(), type, title, link)
    return Robolectric.buildActivity(WallpapersWrapperActivity::class.java, intent).setup().get()
}

/** The view of the list's row at [position], once laid out. */
fun rowAt(activity: Activity, position: Int): View? =
    activity.findViewById<RecyclerView>(R.id.rv)?.findViewHolderForAdapterPosition(position)?.itemView

/** Taps the first wallpaper of a list and returns the download dialog it opens. */
fun tapFirstWallpaper(list: WallpapersWrapperActivity): LoadingDialog {
    waitUntil { rowAt(list, 0) != null }
    rowAt(list, 0)!!.findViewById<View>(R.id.rlFirst).performClick()
    // The dialog is shown from the child manager of the fragment in the container, so it must be
    // looked up there.
    val fragmentManager = list.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager
    // show() commits later, so the tag would not be found yet without this.
    fragmentManager.executePendingTransactions()
    return fragmentManager.findFragmentByTag(LoadingDialog.TAG) as LoadingDialog
}

/** The app's key storage, as the Dagger graph hands it to every screen. */
fun keyStorage(): KeyStorage =
    SettingsFragment().also { (RuntimeEnvironment.getApplication() as App).component.inject(it) }.keyStorage
