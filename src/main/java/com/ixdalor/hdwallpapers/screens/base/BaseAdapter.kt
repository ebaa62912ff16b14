/*
 * Base adapter that mixes up to two native ads into a caller's list. Unless the user has premium,
 * construction requests both ads. updateDataSet inserts slots holding whatever ads have loaded so
 * far, and each load callback stores its ad and patches its slot. Only the AD type is bound here,
 * and the owner must call destroy to release the ads.
 */
package com.ixdalor.hdwallpapers.screens.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.mopub.nativeads.NativeAd

open class BaseAdapter(private val context: Context,
                       private val keyStorage: KeyStorage) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until its ad loads; until then the slot holds null and AdHolder shows an empty
     * container.
     */
    private var nativeAdFirst: NativeAd? = null
    private var nativeAdSecond: NativeAd? = null

    /**
     * Caller items plus ad slots. After updateDataSet with ten items, item 0 stays at 0, items 1-6
     * move to 2-7 and items 7-9 move to 9-11.
     */
    var items = ArrayList<Any?>()

    /**
     * Ad slots are inserted even when null, so positions 1 and 8 line up with the ad constants; a
     * list too short to reach a slot gets no ad there.
     */
    fun updateDataSet(newItems: List<Any>) {
        items.clear()
        items.addAll(newItems)
        // The first ad is inserted after the first item.
        if (items.size >= FIRST_AD_POSITION) items.add(FIRST_AD_POSITION, nativeAdFirst)
        // The second ad goes after the seventh item, counting the first ad that shifted the list.
        if (items.size >= SECOND_AD_POSITION) items.add(SECOND_AD_POSITION, nativeAdSecond)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ad, parent, false)
        return AdHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            AD -> {
                val adHolder = holder as AdHolder
                adHolder.bind(items[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * items is declared above this block, so it is already initialized if a load callback runs
     * during construction.
     */
    init {
        if (!keyStorage.isHasPremium) {
            val firstAd = AdHelper(false)
            firstAd.initNative(context, object : AdHelper.NativeCallBack {
                override fun onNativeLoaded(nativeAd: NativeAd) {
                    super.onNativeLoaded(nativeAd)
                    nativeAdFirst = nativeAd
                    // A size above 1 means the first slot exists; for example, one item gives
                    // [item, slot]. Before the first updateDataSet the list is empty and is left
                    // untouched.
                    if (items.size > FIRST_AD_POSITION) {
                        items[FIRST_AD_POSITION] = nativeAdFirst
                    }
                    notifyItemChanged(FIRST_AD_POSITION)
                }
            }, AdHelper.FEED, R.string.native_feed, R.string.native_feed2, R.string.native_feed3)

            val secondAd = AdHelper(false)
            secondAd.initNative(context, object : AdHelper.NativeCallBack {
                override fun onNativeLoaded(nativeAd: NativeAd) {
                    super.onNativeLoaded(nativeAd)
                    nativeAdSecond = nativeAd
                    // Likewise, seven items grow to 9 entries with the second slot, while six
                    // items stop at 7 without one.
                    if (items.size > SECOND_AD_POSITION) {
                        items[SECOND_AD_POSITION] = nativeAdSecond
                    }
                    notifyItemChanged(SECOND_AD_POSITION)
                }
            }, AdHelper.FEED, R.string.native_feed, R.string.native_feed2, R.string.native_feed3)
        }
    }

    /**
     * Ad positions are fixed by index alone, whatever the list length.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            FIRST_AD_POSITION, SECOND_AD_POSITION -> AD
            else -> ITEM
        }
    }

    fun destroy() {
        nativeAdFirst?.destroy()
        nativeAdSecond?.destroy()
    }

    companion object {
        const val ITEM = 0
        const val AD = 1

        const val FIRST_AD_POSITION = 1
        const val SECOND_AD_POSITION = 8
    }

}
