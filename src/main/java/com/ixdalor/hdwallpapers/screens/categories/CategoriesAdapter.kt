package com.ixdalor.hdwallpapers.screens.categories

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.model.Category
import com.ixdalor.hdwallpapers.screens.base.BaseAdapter

/**
 * Category list built on BaseAdapter. View type ITEM is a category row, and every other type is
 * inflated and bound by the base class.
 */
class CategoriesAdapter(
        private val context: Context,
        private val onCategoryClick: OnCategoryClick,
        private val keyStorage: KeyStorage
): BaseAdapter(
        context,
        keyStorage
) {

    /**
     * One shared listener for all rows. The category is read from the view tag that
     * onBindViewHolder sets.
     */
    private val listener = View.OnClickListener {
        val item = it.tag as Category
        onCategoryClick.onCategoryClick(item)
    }

    interface OnCategoryClick {
        fun onCategoryClick(category: Category)
    }

    fun changeDataSet(newCategories: List<Category>) {
        updateDataSet(newCategories)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
            return CategoryHolder(view)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM) {
            // The cast holds only while items at view type ITEM are Category instances.
            val item: Category = items[position] as Category
            (holder as CategoryHolder).bindItem(item)
            // The tag is reset on every bind so a recycled view never reports its previous
            // category.
            holder.itemView.tag = item
            holder.itemView.setOnClickListener(listener)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

}
