/*
 * Receives Picasso's bitmap for FinishActivity and applies it as the wallpaper off the main
 * thread. A failed load or a null bitmap is reported back to the activity, which may retry once.
 */
package com.ixdalor.hdwallpapers.screens.finish

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.ixdalor.hdwallpapers.utils.Images
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FinishTarget( private val activity: FinishActivity) : Target {

    override fun onBitmapFailed(errorDrawable: Drawable?) {
        activity.onWallpaperSetFail()
    }

    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        if (bitmap != null) {
            // changeWallpaper runs on the io scheduler; putting the disposable in the activity's
            // CompositeDisposable lets onDestroy dispose it with the rest.
            val disposable = Single.fromCallable { Images.changeWallpaper(bitmap,  activity) }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
            activity.compositeDisposable.add(disposable)
        } else {
            activity.onWallpaperSetFail()
        }
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

    }
}
