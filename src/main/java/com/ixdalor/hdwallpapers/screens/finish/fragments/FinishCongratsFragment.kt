/*
 * Shows a congratulation screen with a next button that calls back to the host. Its text joins a
 * shared congratulation string with either a wallpaper or a live-wallpaper phrase, chosen by
 * content type. The type comes from the arguments set by newInstance and is read in onCreate.
 * onAttach requires the host to implement OnFragmentListener, and onDetach drops that reference.
 */
package com.ixdalor.hdwallpapers.screens.finish.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.model.Wallpaper

class FinishCongratsFragment : Fragment() {

    /**
     * Defaults to TYPE_STATIC until onCreate reads the argument, which selects the wallpaper text.
     */
    private var type: Int = Wallpaper.TYPE_STATIC
    /**
     * Non-null only between onAttach and onDetach.
     */
    private var listener: OnFragmentListener? = null

    companion object {
        const val EXTRA_TYPE = "type"
        val TAG = FinishCongratsFragment::class.java.simpleName
        /**
         * Keeps the type in the arguments bundle so the value survives recreation of the fragment
         * by the system.
         */
        fun newInstance(type: Int): Fragment {
            val fragment = FinishCongratsFragment()
            val arguments = Bundle()
            arguments.putInt(EXTRA_TYPE, type)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without arguments; a bundle lacking the key gives 0.
        type = arguments!!.getInt(EXTRA_TYPE)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_finish_congrats, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 3D, live and still types are wallpapers; anything else gets the live wallpaper text
        if (type == Wallpaper.TYPE_STATIC || type == Wallpaper.TYPE_3D || type == Wallpaper.TYPE_LIVE) {
            // Example: for TYPE_3D the text is finish_congrat_desc, one space, then
            // finish_wallpaper; the separating space comes from this code, not from the string
            // resources.
            requireView().findViewById<TextView>(R.id.tvDesc).setText(getString(R.string.finish_congrat_desc) + " " + getString(R.string.finish_wallpaper))
        } else {
            requireView().findViewById<TextView>(R.id.tvDesc).setText(getString(R.string.finish_congrat_desc) + " " + getString(R.string.finish_live_wallpaper))
        }

        // Only forwards the tap; what screen follows is decided by the host.
        requireView().findViewById<Button>(R.id.btnNext).setOnClickListener {
            listener?.onNextClick()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Rejecting a host without the interface here lets the click handler rely on it.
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
     * Implemented by the host activity to move on when the next button is pressed.
     */
    interface OnFragmentListener {
        fun onNextClick()
    }

}
