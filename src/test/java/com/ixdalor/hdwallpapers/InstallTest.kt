/*
 * Drives the wallpaper flow end to end under Robolectric, against the local content server that
 * ServerRule starts before each test. download opens a list screen of one type, taps its first
 * row, waits for the download to end and starts the preview that the list launched.
 * unlockAndInstall answers that preview's video request with RESULT_OK and taps Install. Each
 * later screen is reached with startNext, which takes the intent the previous activity started and
 * fails if it names another class, so every test must follow the app's order of screens. Files
 * land in the application's files folder and choices in the shared key storage, and the tests read
 * both back.
 */
package com.ixdalor.hdwallpapers

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ixdalor.hdwallpapers.model.WallpaperStatic
import com.ixdalor.hdwallpapers.screens.finish.FinishActivity
import com.ixdalor.hdwallpapers.screens.finish.fragments.FinishAdFragment
import com.ixdalor.hdwallpapers.screens.finish.fragments.FinishCongratsFragment
import com.ixdalor.hdwallpapers.screens.finish.fragments.FinishLoadingFragment
import com.ixdalor.hdwallpapers.screens.loading.LoadingCallback
import com.ixdalor.hdwallpapers.screens.loading.LoadingDialog
import com.ixdalor.hdwallpapers.screens.video.VideoActivity
import com.ixdalor.hdwallpapers.screens.wallpaper_preview.wallpaper_preview3d.WallpaperPreview3dActivity
import com.ixdalor.hdwallpapers.screens.wallpaper_preview.wallpaper_preview_4k.WallpaperPreview4kActivity
import com.ixdalor.hdwallpapers.screens.wallpaper_preview.wallpaper_preview_call.WallpaperPreviewCallActivity
import com.ixdalor.hdwallpapers.screens.wallpaper_preview.wallpaper_preview_live.WallpaperPreviewLiveActivity
import com.ixdalor.hdwallpapers.utils.Images
import com.ixdalor.hdwallpapers.utils.Utils
import com.ixdalor.hdwallpapers.wallpapers.wallpaper3d.Wallpaper3dService
import com.ixdalor.hdwallpapers.wallpapers.wallpaper_live.LiveWallpaperService
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubRewardedVideoListener
import com.mopub.mobileads.MoPubRewardedVideos
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import android.graphics.Bitmap
import java.io.File

/** Download, preview, unlock and install of each wallpaper kind, and the finish screen. */
@RunWith(RobolectricTestRunner::class)
class InstallTest {
    /**
     * Before each test the rule creates the manifest's content providers and starts the content
     * server; after each test it stops the server, so a test that calls down() affects no other
     * test.
     */
    @get:Rule
    val host = ServerRule()

    /**
     * A getter, not a stored value, so each read returns the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    /** Downloads the first wallpaper of the list and opens its preview. */
    private fun <T : Activity> download(type: Int, link: String, preview: Class<T>): T {
        // The type number picks the list, and later the preview class: 0 gives the call preview, 1
        // the 3D, 2 the live and 3 the 4K preview.
        val list = wrapper(type, "", link)
        // tapFirstWallpaper waits for row 0 to be laid out, clicks it and returns the
        // LoadingDialog it opened.
        val dialog = tapFirstWallpaper(list)
        // The wait ends on either sign that the download is over: the dialog is being removed, or
        // the list has already started another activity.
        waitUntil { dialog.isRemoving || shadowOf(list).peekNextStartedActivity() != null }
        // startNext takes the intent that the list started, checks that it names the expected
        // preview class and runs that activity through setup.
        return startNext(list, preview).get()
    }

    /** Unlocks the preview as a watched rewarded video does, then taps Install. */
    private fun unlockAndInstall(preview: Activity) {
        // The same button serves twice: first it asks for the video, then, once unlocked, it
        // installs.
        val button = preview.findViewById<Button>(R.id.btUnlockInstall)
        button.performClick()
        // The first click must start VideoActivity for a result; this takes that pending request.
        val video = shadowOf(preview).nextStartedActivityForResult
        assertEquals(VideoActivity::class.java.name, video.intent.component!!.className)
        // Handing back RESULT_OK has the same effect as a fully watched rewarded video, which is
        // what turns the button's label into Install.
        shadowOf(preview).receiveResult(video.intent, Activity.RESULT_OK, null)
        assertEquals("Install", button.text)
        button.performClick()
    }

    @Test
    fun downloadsOpenThePreviewOfEachType() {
        download(0, "", WallpaperPreviewCallActivity::class.java)
        download(1, "", WallpaperPreview3dActivity::class.java)
        download(2, "live/fire.json", WallpaperPreviewLiveActivity::class.java)
        download(3, "category/cars.json", WallpaperPreview4kActivity::class.java)
        // These files show that the 3D download stored its layers and that the cars category's
        // image was saved under wallpapers.
        assertTrue(File(app.filesDir, "layers/front.png").exists())
        assertTrue(File(app.filesDir, "wallpapers/cars.png").exists())
    }

    @Test
    fun failedDownloadShowsRetryAndRetrySucceeds() {
        val list = wrapper(3, "", "category/nature.json")
        // Row 0 must be loaded while the server is up, because only the wallpaper download should
        // fail.
        waitUntil { rowAt(list, 0) != null }
        host.down()
        val dialog = tapFirstWallpaper(list)
        // The retry panel appears only after the download has failed.
        waitUntil { dialog.requireView().findViewById<View>(R.id.llRetry).visibility == View.VISIBLE }
        // A failed download leaves no file behind.
        assertFalse(File(app.filesDir, "wallpapers/nature.png").exists())
        // Calling the rule's before() restarts the server and also repeats the rest of the rule's
        // setup.
        host.before()
        dialog.requireView().findViewById<View>(R.id.btRetry).performClick()
        // With the server back, the retry click downloads and the list starts the 4K preview.
        waitUntil { shadowOf(list).peekNextStartedActivity() != null }
        startNext(list, WallpaperPreview4kActivity::class.java)
    }

    @Test
    fun stillWallpaperUnlocksAndInstallsAsTheDeviceWallpaper() {
        val preview = download(3, "category/space.json", WallpaperPreview4kActivity::class.java)
        unlockAndInstall(preview)
        val finish = startNext(preview, FinishActivity::class.java).get()
        val manager = shadowOf(WallpaperManager.getInstance(finish))
        // The system wallpaper is set in the background, so the test waits until the
        // WallpaperManager shadow holds a bitmap.
        waitUntil { manager.getBitmap(WallpaperManager.FLAG_SYSTEM) != null }
        // scaled down to the screen's height
        assertEquals(Utils.getScreenHeights(finish), manager.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.height)
    }

    @Test
    fun liveWallpaperInstallOpensThePickerAndTheServicePlaysTheStoredVideo() {
        val preview = download(2, "live/fire.json", WallpaperPreviewLiveActivity::class.java)
        unlockAndInstall(preview)
        // For a live wallpaper, Install starts the system picker for a result, naming
        // LiveWallpaperService as the component to offer.
        val picker = shadowOf(preview).nextStartedActivityForResult
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.intent.action)
        assertEquals(ComponentName(app, LiveWallpaperService::class.java),
            picker.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        shadowOf(preview).receiveResult(picker.intent, Activity.RESULT_OK, null)
        // The finish screen gets the same type number as the preview, 2 for live.
        assertEquals(2, startNext(preview, FinishActivity::class.java).get().intent.getIntExtra("type", -1))

        // keyStorage.liveWallp holds the video's path relative to the files folder; joined to that
        // folder it gives the file the service must play.
        val video = File(app.filesDir, (preview as WallpaperPreviewLiveActivity).keyStorage.liveWallp).absolutePath
        // ShadowMediaPlayer plays only data sources it has been told about; this one has a
        // duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(1000, 0))
        val service = Robolectric.buildService(LiveWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine() as LiveWallpaperService.VideoEngine
        // The engine is driven in the order the system uses: surface created, then visible;
        // playback starts asynchronously, hence the wait.
        engine.onSurfaceCreated(engine.surfaceHolder)
        engine.onVisibilityChanged(true)
        waitUntil { engine.mediaPlayer!!.isPlaying }
        assertEquals(DataSource.toDataSource(video), shadowOf(engine.mediaPlayer).dataSource)
    }

    @Test
    fun threeDInstallStoresTheLayersAndOpensThePicker() {
        val preview = download(1, "", WallpaperPreview3dActivity::class.java)
        unlockAndInstall(preview)
        // The three layers are stored in back, middle, front order.
        assertArrayEquals(arrayOf("layers/back.png", "layers/middle.png", "layers/front.png"),
            preview.keyStorage.images3d)
        val picker = shadowOf(preview).nextStartedActivityForResult
        assertEquals(ComponentName(app, Wallpaper3dService::class.java),
            picker.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        // A cancelled picker still leads to the finish screen, with type 1.
        shadowOf(preview).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        assertEquals(1, startNext(preview, FinishActivity::class.java).get().intent.getIntExtra("type", -1))
    }

    @Test
    fun finishGoesFromLoadingToCongratsToAdAndCountsTheInstall() {
        // makeIntent needs a calling activity; a plain Activity that is only built, not set up, is
        // enough. Type 0 selects the call theme text.
        val activity = Robolectric.buildActivity(FinishActivity::class.java,
            FinishActivity.makeIntent(Robolectric.buildActivity(Activity::class.java).get(), 0, "")).setup().get()
        // Opening the finish screen counts one install; the key storage starts empty in each test,
        // so the count is 1.
        assertEquals(1, activity.keyStorage.countSetImages)
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is FinishLoadingFragment }
        // Back is ignored while the loading fragment is shown: the activity does not finish.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is FinishCongratsFragment }
        assertEquals("You have installed a new call theme", activity.findViewById<TextView>(R.id.tvDesc).text)
        activity.findViewById<View>(R.id.btnNext).performClick()
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is FinishAdFragment }
        // Closing the ad fragment is what finishes the activity.
        activity.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rewardedVideoWithNoFillShowsAnErrorAndARewardReturnsOk() {
        val activity = Robolectric.buildActivity(VideoActivity::class.java).setup().get()
        // With no video to show, the wait ends when the show button is visible again and a toast
        // explains.
        activity.findViewById<View>(R.id.btnShow).performClick()
        waitUntil { activity.findViewById<View>(R.id.btnShow).visibility == View.VISIBLE }
        assertEquals("No video is available now. Try again later.", ShadowToast.getTextOfLatestToast())
        // The ad SDK reports a watched video to the listener the app registered.
        val listener = MoPubRewardedVideos::class.java.getDeclaredField("listener")
            .apply { isAccessible = true }.get(null) as MoPubRewardedVideoListener
        // The reward comes for the ad unit set {"reward"}, with an empty label and an amount of 1.
        listener.onRewardedVideoCompleted(setOf("reward"), MoPubReward("", 1))
        // A completed video makes the activity return RESULT_OK and finish, which is what
        // unlockAndInstall fakes from the preview's side.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun downloadRulesRefuseAPathOutsideTheFilesFolder() {
        // The url leads one folder above the files folder once resolved against it.
        val wallpaper = WallpaperStatic().apply { url = "../outside.png" }
        var progress = 0
        // The LoadingDialog is never shown; it only lets the Dagger component inject the
        // repository it holds.
        val repository = LoadingDialog().also { app.component.inject(it) }.repository
        repository.addDownloadWallpaper(wallpaper, object : LoadingCallback {
            override fun update(wallpaper: com.ixdalor.hdwallpapers.model.Wallpaper) {
                progress = wallpaper.progress
            }
        })
        // The assertion runs with no wait, so the refusal must reach the callback, as progress -1,
        // before addDownloadWallpaper returns.
        assertEquals(-1, progress)
        assertFalse(File(app.filesDir.parentFile, "outside.png").exists())
    }

    @Test
    fun resizeShrinksOnlyBitmapsTallerThanTheScreen() {
        val tall = Bitmap.createBitmap(1080, 3840, Bitmap.Config.ARGB_8888)
        // 3840 is taller than 1920, so the scale is 1920 / 3840 = 0.5, and the width goes from
        // 1080 to 540.
        val resized = Images.resizeBitmap(tall, 1920)
        assertEquals(listOf(540, 1920), listOf(resized.width, resized.height))
        val small = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)
        // A bitmap 200 high needs no shrinking, and the very same object is returned.
        assertSame(small, Images.resizeBitmap(small, 1920))
    }
}
