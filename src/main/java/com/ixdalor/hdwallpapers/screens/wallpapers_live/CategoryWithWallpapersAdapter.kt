/*
 * Adapts a list of CategoryWithWallpapers into RecyclerView rows, inflating its own category row
 * for view type ITEM and leaving every other view type to BaseAdapter. One shared click listener
 * is handed to every category holder and turns a click into a callback on the
 * OnCategoryWithWallpapersClick supplied by the owner. New data enters through changeDataSet,
 * which hands it to BaseAdapter's updateDataSet.
 */
package com.ixdalor.hdwallpapers.screens.wallpapers_live

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.model.Category
import com.ixdalor.hdwallpapers.model.CategoryWithWallpapers
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.screens.base.BaseAdapter

class CategoryWithWallpapersAdapter(
    private val context: Context,
    private val onCategoryWithWallpapersClick: OnCategoryWithWallpapersClick,
    private val keyStorage: KeyStorage
) : BaseAdapter(context, keyStorage) {

    /**
     * A single listener instance serves every holder and works out what was clicked from the
     * view's class. A FrameLayout must carry a Wallpaper tag, and any other view must carry a
     * Category tag. A tag of another class, or a null tag, makes the cast throw.
     */
    private val listener = View.OnClickListener { view ->
        if (view is FrameLayout) {
            val wallpaper = view.tag as Wallpaper
            onCategoryWithWallpapersClick.onWallpaperClick(wallpaper)
        } else {
            val category = view.tag as Category
            onCategoryWithWallpapersClick.onCategoryClick(category)
        }
    }

    /**
     * The only public way to replace the rows; this method adds nothing beyond handing the list to
     * BaseAdapter.
     */
    fun changeDataSet(list: List<CategoryWithWallpapers>) {
        updateDataSet(list)
    }

    /**
     * View type ITEM is the category row this adapter inflates itself; every other view type is
     * passed to BaseAdapter unchanged.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM) {
            // The holder receives the shared listener, so its tagged views report back through the
            // callback above.
            CategoryWithWallpapersHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_live, parent, false),
                listener
            )
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Must agree with onCreateViewHolder: position type ITEM is bound as a
        // CategoryWithWallpapers, so items at such positions must be of that class.
        if (getItemViewType(position) == ITEM) {
            (holder as CategoryWithWallpapersHolder).bindItem(items[position] as CategoryWithWallpapers)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    /**
     * Implemented by the owner of the adapter, which decides what a category or wallpaper click
     * opens.
     */
    interface OnCategoryWithWallpapersClick {
        fun onCategoryClick(category: Category)
        fun onWallpaperClick(wallpaper: Wallpaper)
    }

}
