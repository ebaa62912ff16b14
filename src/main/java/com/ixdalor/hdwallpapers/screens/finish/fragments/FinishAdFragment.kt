/*
 * Shows a finish screen with a description picked by content type, a close icon and, when the host
 * supplies one, a native ad. The content type travels in the arguments set by newInstance and is
 * read in onCreate. The host activity must implement OnFragmentListener, which onAttach enforces.
 * onViewCreated then builds the view from the type and the listener, and onDetach drops the
 * listener reference.
 */
package com.ixdalor.hdwallpapers.screens.finish.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.ixdalor.hdwallpapers.utils.YaHelper
import com.mopub.nativeads.NativeAd

class FinishAdFragment : Fragment() {

    /**
     * Defaults to TYPE_STATIC until onCreate reads the argument; it falls in the wallpaper branch
     * of the description text.
     */
    private var type: Int = Wallpaper.TYPE_STATIC
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null for as long as the fragment is
     * attached.
     */
    private var listener: OnFragmentListener? = null

    companion object {
        const val EXTRA_TYPE = "type"
        val TAG = FinishAdFragment::class.java.simpleName
        /**
         * The type goes into the arguments bundle rather than a constructor, so the value is kept
         * when the system recreates the fragment.
         */
        fun newInstance(type: Int): Fragment {
            val fragment = FinishAdFragment()
            val arguments = Bundle()
            arguments.putInt(EXTRA_TYPE, type)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was built without arguments, so it must be created through
        // newInstance; a bundle missing the key yields 0.
        type = arguments!!.getInt(EXTRA_TYPE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_finish_ad, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 3D, live and still types are wallpapers; anything else is a call theme
        if (type == Wallpaper.TYPE_STATIC || type == Wallpaper.TYPE_3D || type == Wallpaper.TYPE_LIVE) {
            requireView().findViewById<TextView>(R.id.tvDesc).setText(R.string.finish_wallpaper_desc)
        } else {
            requireView().findViewById<TextView>(R.id.tvDesc).setText(R.string.finish_call_desc)
        }

        // The listener is read when the tap happens, so the click goes to whichever host is
        // attached at that moment.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            listener?.onCloseClick()
        }

        // The ad is asked from the host each time the view is built. If the host returns null,
        // rlAd keeps its layout visibility and nothing is reported. Otherwise the ad is bound into
        // rlAd, reported once through YaHelper.reportAd with YaHelper.NAIVE, and only then made
        // visible.
        listener!!.getNativeAd()?.let {
            AdHelper.populateUnifiedNativeAdView(requireView().findViewById<RelativeLayout>(R.id.rlAd), it)
            YaHelper.reportAd(YaHelper.NAIVE)
            requireView().findViewById<RelativeLayout>(R.id.rlAd).visibility = View.VISIBLE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Failing here at attach time means later code can rely on the host providing both
        // callbacks.
        if (context is OnFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentListener")
        }

    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Implemented by the host activity: getNativeAd supplies the ad to show, or null for none, and
     * onCloseClick handles the close icon.
     */
    interface OnFragmentListener {
        fun getNativeAd(): NativeAd?
        fun onCloseClick()
    }
}
