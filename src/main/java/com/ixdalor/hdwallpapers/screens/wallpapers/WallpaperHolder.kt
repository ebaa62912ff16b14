package com.ixdalor.hdwallpapers.screens.wallpapers

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.utils.Images

class WallpaperHolder(
    itemView: View,
    listener: View.OnClickListener,
    val keyStorage: KeyStorage)
    :RecyclerView.ViewHolder(itemView){


    var ivImage:ImageView = itemView.findViewById(R.id.ivPreview)
    var ivStatus:ImageView = itemView.findViewById(R.id.ivStatus)
    var rlFirst: RelativeLayout = itemView.findViewById(R.id.rlFirst)

    var ivImage2:ImageView = itemView.findViewById(R.id.ivPreview2)
    var ivStatus2:ImageView = itemView.findViewById(R.id.ivStatus2)
    var rlSecond: RelativeLayout = itemView.findViewById(R.id.rlSecond)


    init {
        rlFirst.setOnClickListener(listener)
        rlSecond.setOnClickListener(listener)
    }

    fun bindItem(wallpapers: Array<Wallpaper?>) {
        var wallpaper1 = wallpapers[0]
        // The first slot of a row is always filled by makeList, so only the second slot can be
        // null.
        Images.loadImage(ivImage, wallpaper1!!.thumbnail)
        // A lock shows only when the thumbnail is not unlocked and the type is not a call theme;
        // a call theme always shows a check.
        if (!(keyStorage.isUnlocked(wallpaper1.thumbnail))){
            if (wallpaper1.type != Wallpaper.TYPE_CALL){
                ivStatus.setImageResource(R.drawable.ic_lock)
            }
            else{
                ivStatus.setImageResource(R.drawable.ic_check_)
            }
        }
        else {
            ivStatus.setImageResource(R.drawable.ic_check_)
        }
        rlFirst.tag = wallpaper1

        // The second cell must be made visible again here because a recycled holder may have
        // hidden it for a short last row; hidden, it takes no taps.
        rlSecond.isClickable = wallpapers[1] != null
        if (wallpapers[1] !=null)  {
            var wallpaper2:Wallpaper = wallpapers[1]!!
            rlSecond.tag = wallpaper2
            ivImage2.visibility = View.VISIBLE
            ivStatus2.visibility = View.VISIBLE
            Images.loadImage(ivImage2,wallpaper2.thumbnail)
            if (!(keyStorage.isUnlocked(wallpaper2.thumbnail))){
                if (wallpaper2.type != Wallpaper.TYPE_CALL){
                    ivStatus2.setImageResource(R.drawable.ic_lock)
                }
                else{
                    ivStatus2.setImageResource(R.drawable.ic_check_)
                }
            }
            else {
                ivStatus2.setImageResource(R.drawable.ic_check_)
            }
        }
        else{
            ivImage2.visibility = View.INVISIBLE
            ivStatus2.visibility = View.INVISIBLE
        }
    }
}
