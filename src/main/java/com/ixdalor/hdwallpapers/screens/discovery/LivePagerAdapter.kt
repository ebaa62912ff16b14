/*
 * Groups live wallpapers into pager pages of three thumbnails and passes taps to the
 * OnWallpaperClick callback. Each page is inflated fresh in instantiateItem, and the page view
 * itself is the key object, so isViewFromObject only compares it with the view. Returning
 * POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a newly assigned
 * wallpapers array is shown.
 */
package com.ixdalor.hdwallpapers.screens.discovery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.model.WallpaperLive
import com.ixdalor.hdwallpapers.utils.Images
import com.makeramen.roundedimageview.RoundedImageView

class LivePagerAdapter(
        val context: Context,
        var wallpapers: Array<WallpaperLive>,
        val onWallpaperClick: OnWallpaperClick
) : PagerAdapter() {

    interface OnWallpaperClick {
        fun onWallpaperClick(wallpaper: WallpaperLive)
    }

    private val layoutInflater = LayoutInflater.from(context)

    // three wallpapers per page, the last page may be partly filled
    override fun getCount(): Int {
        // For example, 7 wallpapers give 7 / 3 = 2 full pages plus one partial page, so 3 in all.
        // 6 give exactly 2, and an empty array gives 0 pages.
        return if (wallpapers.size % 3 == 0) {
            wallpapers.size / 3
        } else {
            wallpapers.size / 3 + 1
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = layoutInflater.inflate(R.layout.item_live_pager, container, false)

        val ivFirst = view.findViewById<RoundedImageView>(R.id.ivFirst)
        val ivSecond = view.findViewById<RoundedImageView>(R.id.ivSecond)
        val ivThird = view.findViewById<RoundedImageView>(R.id.ivThird)

        // Page p covers indices 3p to 3p+2. With 7 wallpapers, page 2 maps to 6, 7 and 8, so only
        // the first slot is filled.
        val firstPosition = position * 3
        val secondPosition = position * 3 + 1
        val thirdPosition = position * 3 + 2

        // The first slot is always in range, because getCount never counts a page that starts past
        // the last wallpaper.
        val first = wallpapers[firstPosition]
        Images.loadImage(ivFirst, first.thumbnail)
        ivFirst.setOnClickListener { onWallpaperClick.onWallpaperClick(first) }

        // Slots past the end of the array are cleared to an empty image and get no click listener.
        val second = if (secondPosition >= wallpapers.size) {
            ivSecond.setImageDrawable(null)
            null
        } else {
            Images.loadImage(ivSecond, wallpapers[secondPosition].thumbnail)
            wallpapers[secondPosition]
        }
        if (second != null) ivSecond.setOnClickListener { onWallpaperClick.onWallpaperClick(second) }


        val third = if (thirdPosition >= wallpapers.size) {
            ivThird.setImageDrawable(null)
            null
        } else {
            Images.loadImage(ivThird, wallpapers[thirdPosition].thumbnail)
            wallpapers[thirdPosition]
        }
        if (third != null) ivThird.setOnClickListener { onWallpaperClick.onWallpaperClick(third) }

        // The pager expects instantiateItem to attach the view to the container itself. The
        // returned view is the key that later reaches isViewFromObject and destroyItem.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any) = POSITION_NONE
}
