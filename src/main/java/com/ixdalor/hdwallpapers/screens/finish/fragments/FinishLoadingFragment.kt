package com.ixdalor.hdwallpapers.screens.finish.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixdalor.hdwallpapers.R

/**
 * First stage of the finish screen, shown while the wallpaper is set and the interstitial loads.
 */
class FinishLoadingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_finish_loading, container, false)
    }
}
