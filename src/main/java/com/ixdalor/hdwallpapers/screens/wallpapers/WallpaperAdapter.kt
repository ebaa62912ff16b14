/*
 * Turns a flat wallpaper list into rows of two and shows them through the base adapter.
 * changeDataSet pairs the list with makeList and getWallpapers, then passes the rows to
 * updateDataSet. ITEM rows get a WallpaperHolder, and every holder shares one click listener;
 * other view types are left to BaseAdapter.
 */
package com.ixdalor.hdwallpapers.screens.wallpapers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.screens.base.BaseAdapter

class WallpaperAdapter(
    private val context: Context,
    private val onWallpaperClick: OnWallpaperClick,
    private val keyStorage: KeyStorage)
    :BaseAdapter(context, keyStorage) {
    companion object {
        const val AD = 1
        const val ITEM = 0
    }
    interface OnWallpaperClick {
        fun onWallpaperClick(wallpaper: Wallpaper)
    }


    fun changeDataSet(newWallpapers: List<Wallpaper?>) {
        updateDataSet(makeList(newWallpapers))
    }

    // Groups the wallpapers into pairs, one pair per row
    private fun makeList(newWallpapers: List<Wallpaper?>) : List<Array<Wallpaper?>> {
        var list:MutableList<Array<Wallpaper?>> = ArrayList()
        // The row count rounds up: 4 wallpapers give 2 rows, and 5 give 5/2+1 = 3 rows, with a
        // null second slot in the last row.
        var size: Int =
            if (newWallpapers.size%2==0) newWallpapers.size/2

            else
                newWallpapers.size/2+1

        for (i in 0 until size){
           list.add( getWallpapers(newWallpapers,i))
        }
        return list
    }

    /**
     * One listener serves every holder. It reads the Wallpaper that bindItem stored in the tapped
     * cell's tag, so a cell must be bound before it can be tapped.
     */
    private val listener = object : View.OnClickListener{
        override fun onClick(view: View) {
            var wallpaper: Wallpaper = view.tag as Wallpaper
            onWallpaperClick.onWallpaperClick(wallpaper)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType==ITEM){
            var view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_wallpaper,parent,false)
            return WallpaperHolder(view,listener,keyStorage)
        }
        else return super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       if (getItemViewType(position)==ITEM){
           // The cast relies on ITEM positions holding the two-element arrays built by makeList.
           var array:Array<Wallpaper?> = items[position] as Array<Wallpaper?>
           (holder as WallpaperHolder).bindItem(array)
       }
        else super.onBindViewHolder(holder, position)
    }

    private fun getWallpapers(newWallpapers: List<Wallpaper?>, position: Int):Array<Wallpaper?> {
        val wallpaper1 = newWallpapers[position*2]
        // The second slot is filled only when its index exists. With 5 wallpapers, row 2 reads
        // index 4 and gets null, because index 5 is out of range.
        val wallpaper2 = if (newWallpapers.size> position*2+1) newWallpapers[position*2+1] else null
        return arrayOf(wallpaper1,wallpaper2)
    }


    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }
}
