/*
 * Supplies a ViewPager with one inflated page per category, showing its image and reporting taps
 * through a callback. instantiateItem tags each page with its Category and attaches one shared
 * listener that reads the tag back. Returning POSITION_NONE makes notifyDataSetChanged rebuild
 * every page after categories is replaced.
 */
package com.ixdalor.hdwallpapers.screens.discovery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.model.Category
import com.ixdalor.hdwallpapers.utils.Images

class CategoryPagerAdapter(
        val context: Context,
        var categories: Array<Category>,
        val onCategoryClick: OnCategoryClick,
) : PagerAdapter() {

    /**
     * One listener serves all pages; it finds the category from the tapped view's tag and ignores
     * untagged views.
     */
    private val viewOnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.tag != null) {
                onCategoryClick.onCategoryClick(view.tag as Category)
            }
        }
    }

    private val layoutInflater = LayoutInflater.from(context)

    interface OnCategoryClick {
        fun onCategoryClick(category: Category)
    }

    override fun getCount(): Int = categories.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val listItem = layoutInflater.inflate(R.layout.item_category_pager, container, false)
        val imageView: ImageView = listItem.findViewById(R.id.ivCategory)
        Images.loadImage(imageView, categories[position].image)
        listItem.tag = categories[position]

        listItem.setOnClickListener(viewOnClickListener)

        container.addView(listItem)
        // The page view itself is the key object, so isViewFromObject and destroyItem treat it
        // directly as a View.
        return listItem
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as View
        container.removeView(view)
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
