/*
 * Binds one category row of a RecyclerView: a title plus the thumbnails of the category's first
 * two wallpapers. The holder looks up its views once and attaches the caller's single click
 * listener to the title and to both frames. bindItem then stores the category or wallpaper object
 * in each clickable view's tag, so the listener can tell what was clicked by reading the tag of
 * the view it receives.
 */
package com.ixdalor.hdwallpapers.screens.wallpapers_live

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.model.CategoryWithWallpapers
import com.ixdalor.hdwallpapers.utils.Images
import com.makeramen.roundedimageview.RoundedImageView

class CategoryWithWallpapersHolder(
    itemView: View,
    listener: View.OnClickListener
) : RecyclerView.ViewHolder(itemView) {
    var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    var ivFirst: ImageView = itemView.findViewById<RoundedImageView>(R.id.ivFirst)
    var ivSecond: ImageView = itemView.findViewById<RoundedImageView>(R.id.ivSecond)
    var flFirst: FrameLayout = itemView.findViewById(R.id.flFirst)
    var flSecond: FrameLayout = itemView.findViewById(R.id.flSecond)

    init {
        tvTitle.setOnClickListener(listener)
        flFirst.setOnClickListener(listener)
        flSecond.setOnClickListener(listener)
    }

    fun bindItem(categoryWithWallpapers: CategoryWithWallpapers){
        // An empty title sets the text view to GONE, so it takes no space in the row.
        if (categoryWithWallpapers.category.title.isNotEmpty()){
            tvTitle.visibility = View.VISIBLE
        }else{
            tvTitle.visibility = View.GONE
        }
        tvTitle.text = categoryWithWallpapers.category.title

        // The list must hold at least two wallpapers, or the index lookups here throw.
        Images.loadImage(ivFirst, categoryWithWallpapers.wallpapers[0].thumbnail)
        Images.loadImage(ivSecond, categoryWithWallpapers.wallpapers[1].thumbnail)
        tvTitle.tag = categoryWithWallpapers.category
        flFirst.tag = categoryWithWallpapers.wallpapers[0]
        flSecond.tag = categoryWithWallpapers.wallpapers[1]
    }
}
