/*
 * Shows a full-screen incoming-call screen over a video wallpaper, using the call wallpaper and
 * contact held in DataRepository. onCreate closes the screen at once if either is missing.
 * Otherwise it binds the views, tries to reach ITelephony by reflection and registers a receiver
 * for ACTION_CALL that holds this activity as its CallListener. The accept and reject buttons
 * broadcast to MainNotificationListenerService's action, or call ITelephony directly below API 26.
 * The video plays on each onResume, pauses on onStop and stops in reject and onDestroy.
 */
package com.ixdalor.hdwallpapers.screens.call_live_screen

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.internal.telephony.ITelephony
import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.DataRepository
import com.ixdalor.hdwallpapers.model.UserContact
import com.ixdalor.hdwallpapers.model.WallpaperCall
import com.ixdalor.hdwallpapers.services.MainNotificationListenerService
import com.ixdalor.hdwallpapers.utils.Images
import com.ixdalor.hdwallpapers.utils.YaHelper
import com.ixdalor.hdwallpapers.view.TextureVideoView
import java.io.File
import javax.inject.Inject

class CallLiveScreenActivity : AppCompatActivity(), CallListener {

    companion object {
        const val REJECT = "reject"
        const val KEY = "key"
        const val ACTION_CALL = "com.toprevenueapp.launcher.CallScreenActivity"
        const val RING = "ring"
    }

    /**
     * Built with this activity as its listener, so reject() here is the callback it receives. It
     * is registered only on the successful path of onCreate.
     */
    val receiver = CallReceiver(this)
    /**
     * Stays null if reflection fails, and the pre-API-26 reject path then ends no call.
     */
    var telephonyService: ITelephony? = null
    /**
     * Guards onDestroy, because unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    var isRegisteredReceiver = false
    private var wallpaperCall: WallpaperCall? = null
    @Inject
    lateinit var dataRepository: DataRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_live_screen)
        YaHelper.reportScreen("LiveScreen Screen")
        wallpaperCall = dataRepository.imageCall
        val callUserContact = dataRepository.callUserContact
        // Both values are required. The later `wallpaperCall!!` in initViews relies on this check.
        if (wallpaperCall != null && callUserContact != null) {
            initViews(callUserContact)

            val telephonyManager =
                    (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            try {
                // Java reflection to gain access to TelephonyManager's ITelephony getter
                val m = telephonyManager.javaClass.getDeclaredMethod("getITelephony")
                // getITelephony is not public API, so access must be forced before invoke. It is
                // needed only below API 26, to end a call; without it the screen still shows.
                m.isAccessible = true
                telephonyService = m.invoke(telephonyManager) as ITelephony
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val intentFilter = IntentFilter()
            intentFilter.addAction(ACTION_CALL)
            registerReceiver(receiver, intentFilter)
            isRegisteredReceiver = true

        } else {
            // The layout is already set, so onDestroy can still find the video view. The receiver
            // was never registered, so the flag stays false.
            finish()
        }
    }

    private fun initViews(contact: UserContact){
        // Accept does not answer the call here. It broadcasts KEY=ACCEPT to the service's action
        // and closes the screen.
        findViewById<ImageView>(R.id.accept).setOnClickListener {
            val intent = Intent(MainNotificationListenerService.ACTION_SERVICE)
            intent.putExtra(MainNotificationListenerService.KEY, MainNotificationListenerService.ACCEPT)
            sendBroadcast(intent)

            finish()
        }

        findViewById<ImageView>(R.id.reject).setOnClickListener {

            // From API 26 ending the call is handed to the service as KEY=CANCEL. Older versions
            // use the reflected ITelephony instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent = Intent(MainNotificationListenerService.ACTION_SERVICE)
                intent.putExtra(MainNotificationListenerService.KEY, MainNotificationListenerService.CANCEL)
                sendBroadcast(intent)
            } else {
                telephonyService?.endCall()
            }


            finish()
        }

        // A number of "-1" hides the caller image, name and number together.
        if (contact.number == "-1"){
            findViewById<ImageView>(R.id.ivCaller).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvCaller).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvNumber).visibility = View.INVISIBLE
        } else {
            if (contact.bitmap != null){
                findViewById<ImageView>(R.id.ivCaller).setImageBitmap(contact.bitmap)
            } else {
                // A contact without a bitmap keeps its name and number but hides the image.
                findViewById<ImageView>(R.id.ivCaller).visibility = View.INVISIBLE
            }
            findViewById<TextView>(R.id.tvCaller).text = contact.name
            findViewById<TextView>(R.id.tvNumber).text = contact.number
        }

        // shake the accept button
        run {
            // Swings from -10 to 10 degrees around a pivot at the horizontal centre, 90% down the
            // view. Each sweep takes 200 ms and it reverses forever, making a wobble.
            val animation = RotateAnimation(
                    -10f,
                    10f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.9f
            )
            animation.duration = 200
            animation.repeatCount = Animation.INFINITE
            animation.repeatMode = Animation.REVERSE
            findViewById<ImageView>(R.id.accept).startAnimation(animation)
        }
        Images.loadImage(findViewById<ImageView>(R.id.ivPreview), wallpaperCall!!.thumbnail)
        findViewById<TextureVideoView>(R.id.videoPlayer).scaleType = TextureVideoView.ScaleType.CENTER_CROP
    }

    private fun play() {
        // Runs on every onResume and sets the data source again each time. It does nothing when
        // the file name is null or empty, and only here is the player made visible.
        if (wallpaperCall != null && !wallpaperCall!!.fileName.isNullOrEmpty()){
            findViewById<TextureVideoView>(R.id.videoPlayer).setDataSource(
                    File(filesDir.absolutePath, wallpaperCall!!.fileName).absolutePath
            )
            findViewById<TextureVideoView>(R.id.videoPlayer).play()
            findViewById<TextureVideoView>(R.id.videoPlayer).visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        play()
    }

    override fun onStop() {
        super.onStop()
        // Only pauses. The next onResume calls play() again with the same file.
        findViewById<TextureVideoView>(R.id.videoPlayer).pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<TextureVideoView>(R.id.videoPlayer).stop()
        if (isRegisteredReceiver)
            unregisterReceiver(receiver)
    }

    /**
     * Stops playback before finishing. The receiver is unregistered later in onDestroy, not here.
     */
    override fun reject() {
        findViewById<TextureVideoView>(R.id.videoPlayer).stop()

        finish()
    }
}
