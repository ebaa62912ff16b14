/*
 * Binds one native ad row. The ad container is emptied on every bind and then filled only when the
 * bound item is a NativeAd, so a recycled row never keeps an earlier ad.
 */
package com.ixdalor.hdwallpapers.screens.base

import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.mopub.nativeads.NativeAd

class AdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val rlAd: RelativeLayout = itemView.findViewById(R.id.rlAd)

    fun bind(any: Any?) {
        //native ad
        if (any != null && any is NativeAd) {
            rlAd.removeAllViews()
            AdHelper.populateUnifiedNativeAdView(rlAd, any)
        } else {
            rlAd.removeAllViews()
        }
    }

}
