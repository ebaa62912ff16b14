/*
 * Full-screen dialog that starts a wallpaper download through the injected repository. It shows
 * progress or a retry panel, and opens the matching preview activity once the wallpaper's file
 * names are filled in. The repository reports back through update, which leads to
 * updateUserInterface. Updates can arrive while the dialog is paused, so isResume and isNeedLaunch
 * hold the work back until onResume, and isActivityLaunched keeps the preview from opening twice.
 */
package com.ixdalor.hdwallpapers.screens.loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.DataRepository
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.model.Wallpaper3D
import com.ixdalor.hdwallpapers.model.WallpaperCall
import com.ixdalor.hdwallpapers.model.WallpaperWithUrl
import com.ixdalor.hdwallpapers.screens.wallpaper_preview.wallpaper_preview3d.WallpaperPreview3dActivity
import com.ixdalor.hdwallpapers.screens.wallpaper_preview.wallpaper_preview_4k.WallpaperPreview4kActivity
import com.ixdalor.hdwallpapers.screens.wallpaper_preview.wallpaper_preview_call.WallpaperPreviewCallActivity
import com.ixdalor.hdwallpapers.screens.wallpaper_preview.wallpaper_preview_live.WallpaperPreviewLiveActivity
import com.ixdalor.hdwallpapers.utils.YaHelper
import javax.inject.Inject

class LoadingDialog : DialogFragment(), LoadingCallback {

    /**
     * Once true, further updates neither change the view nor start another activity.
     */
    private var isActivityLaunched: Boolean = false

    /**
     * updateUserInterface reads progress and file names from this field, not from the object
     * passed to update.
     */
    private lateinit var wallpaper: Wallpaper

    @Inject
    lateinit var repository: DataRepository

    /**
     * True only between onResume and onPause; view changes and navigation run only in that window.
     */
    private var isResume = false
    /**
     * Marks that an update came while paused, so onResume can replay it.
     */
    private var isNeedLaunch = false

    companion object {
        const val EXTRA_IMAGE = "wallpaper"
        val TAG = LoadingDialog::class.java.simpleName
        /**
         * The wallpaper is passed through the bundle with putSerializable, so it must be
         * Serializable.
         */
        fun newInstance(wallpaper: Wallpaper): LoadingDialog {
            val fragment = LoadingDialog()
            val arguments = Bundle()
            arguments.putSerializable(EXTRA_IMAGE, wallpaper)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Injection happens before super.onCreate, so repository is set before download can run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (context!!.applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        // Shows the dialog without a title; onCreateView then makes the window background
        // transparent.
        setStyle(STYLE_NO_TITLE, R.style.FullDialog)

        // Throws if the dialog was not built through newInstance.
        wallpaper = arguments!!.getSerializable(EXTRA_IMAGE) as Wallpaper
        YaHelper.reportScreen("LoadingDialog Screen")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the root's XML layout params are not applied; the dialog
        // window decides the size.
        val rootView = inflater.inflate(R.layout.dialog_loading, null)
        dialog!!.window!!.setBackgroundDrawableResource(R.color.transparent)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Retry restarts the download for the same wallpaper, with this dialog again as callback.
        requireView().findViewById<Button>(R.id.btRetry).setOnClickListener {
            download()
        }

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        // The download starts as soon as the view exists.
        download()
    }

    /**
     * Passes the dialog itself as the LoadingCallback, so progress and completion come back
     * through update.
     */
    private fun download() {
        // A 3D wallpaper is made of several pictures
        if (wallpaper.type == Wallpaper.TYPE_3D) {
            // A 3D type must be a Wallpaper3D or this cast throws.
            repository.addDownload3d(wallpaper as Wallpaper3D, this)
        } else {
            repository.addDownloadWallpaper(wallpaper, this)
        }
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        // Replays an update that arrived while the dialog was paused.
        if (isNeedLaunch) {
            updateUserInterface()
        }
    }

    override fun onPause() {
        super.onPause()
        isResume = false
    }

    /**
     * The argument is ignored; the state is read from the wallpaper field.
     */
    override fun update(wallpaper: Wallpaper) {
        updateUserInterface()
    }

    /**
     * If the dialog is paused, it only records the update for onResume. If resumed, it needs a
     * context and no earlier launch. Complete files open the preview for the type and dismiss the
     * dialog. Otherwise, progress above 0 shows the loading panel and progress below 0 shows
     * retry. Exactly 0 leaves both panels unchanged. Example: progress 42 sets the bar to 42 and
     * the label to "42%".
     */
    private fun updateUserInterface() {
        if (isResume) {
            if (context != null && !isActivityLaunched) {
                if (isFileNotEmpty()) {
                    // Types outside the four TYPE_ values launch nothing, yet the dialog is still
                    // marked launched and dismissed.
                    when (wallpaper.type) {
                        Wallpaper.TYPE_CALL -> startActivity(WallpaperPreviewCallActivity.makeIntent(activity!!, wallpaper as WallpaperCall))
                        Wallpaper.TYPE_3D -> startActivity(WallpaperPreview3dActivity.makeIntent(activity!!, wallpaper))
                        Wallpaper.TYPE_LIVE -> startActivity(WallpaperPreviewLiveActivity.makeIntent(activity!!, wallpaper))
                        Wallpaper.TYPE_STATIC -> startActivity(WallpaperPreview4kActivity.makeIntent(activity!!, wallpaper))
                    }
                    // Set before dismiss so that any later update cannot start a second preview.
                    isActivityLaunched = true
                    dismiss()
                } else {
                    if (wallpaper.progress > 0) {
                        requireView().findViewById<LinearLayout>(R.id.llLoading).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.llRetry).visibility = View.GONE
                        requireView().findViewById<ProgressBar>(R.id.progressBar).progress = wallpaper.progress
                        requireView().findViewById<TextView>(R.id.tvPercent).text = "${wallpaper.progress}%"
                    } else if (wallpaper.progress < 0) {
                        requireView().findViewById<LinearLayout>(R.id.llLoading).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.llRetry).visibility = View.VISIBLE
                    }
                }
            }
            // Cleared even when the context check fails, so a deferred update runs at most once
            // per resume.
            isNeedLaunch = false
        } else {
            isNeedLaunch = true
        }
    }

    /**
     * A file counts as ready when its name is non-empty. A 3D wallpaper needs the first three
     * entries of pictures.fileNames filled, and the indexing throws if there are fewer than three.
     */
    private fun isFileNotEmpty(): Boolean {
        if (wallpaper.type == Wallpaper.TYPE_3D) {
            val wallpaper3D = wallpaper as Wallpaper3D
            if (wallpaper3D.pictures.fileNames[0].isEmpty() || wallpaper3D.pictures.fileNames[1].isEmpty() || wallpaper3D.pictures.fileNames[2].isEmpty()) {
                return false
            }
        } else {
            // Every type other than 3D must be a WallpaperWithUrl or this cast throws.
            val wallpaperWithUrl = wallpaper as WallpaperWithUrl
            if (wallpaperWithUrl.fileName.isEmpty()) {
                return false
            }
        }
        return true
    }

}
