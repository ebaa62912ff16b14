/*
 * Holds one category row and fills its image and title from a Category. The views are looked up
 * once, and construction fails if the layout lacks ivImage or tvTitle.
 */
package com.ixdalor.hdwallpapers.screens.categories

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.model.Category
import com.ixdalor.hdwallpapers.utils.Images

class CategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var ivImage = itemView.findViewById<ImageView>(R.id.ivImage)!!
    var tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)!!


    fun bindItem(category: Category) {
        Images.loadImage(ivImage, category.image)
        tvTitle.text = category.title
    }
}
