/*
 * Declares the data operations that screens and services use. They can queue wallpaper and 3D
 * downloads that report through a LoadingCallback, stop those downloads, and fetch categories,
 * wallpapers and discovery content as RxJava Single values. The repository also holds the contact
 * and wallpaper chosen for calls.
 */
package com.ixdalor.hdwallpapers.app_repository

import com.ixdalor.hdwallpapers.model.Category
import com.ixdalor.hdwallpapers.model.CategoryWithWallpapers
import com.ixdalor.hdwallpapers.model.Discovery
import com.ixdalor.hdwallpapers.model.UserContact
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.model.Wallpaper3D
import com.ixdalor.hdwallpapers.model.WallpaperCall
import com.ixdalor.hdwallpapers.screens.loading.LoadingCallback
import io.reactivex.Single
import java.io.IOException

interface DataRepository {
    fun stopAllDownload()

    fun getCanShowAdLiveData(): Single<Boolean>

    fun addDownloadWallpaper(wallpaper: Wallpaper, loadingCallback: LoadingCallback)
    fun addDownload3d(image3d: Wallpaper3D, loadingCallback: LoadingCallback)

    fun getCategories4k(): Single<List<Category>>
    fun getCategoriesWithWallpapers(): Single<List<CategoryWithWallpapers>>
    fun getWallpapers(type: Int, link: String): Single<List<Wallpaper>>

    fun getDiscovery(): Single<Discovery>
    var callUserContact: UserContact?
    var imageCall: WallpaperCall?
    @Throws(IOException::class)
    fun initImageCall(number: String)

}
