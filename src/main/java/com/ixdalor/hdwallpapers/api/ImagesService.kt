/*
 * Declares the Retrofit endpoints for wallpaper catalogs. Each relative path is resolved against
 * the Retrofit instance's base URL. Each call returns an RxJava Single that makes the request on
 * subscription and then either emits the parsed body once or signals an error.
 */
package com.ixdalor.hdwallpapers.api

import com.ixdalor.hdwallpapers.model.Category
import com.ixdalor.hdwallpapers.model.CategoryWithWallpapers
import com.ixdalor.hdwallpapers.model.Discovery
import com.ixdalor.hdwallpapers.model.Wallpaper3D
import com.ixdalor.hdwallpapers.model.WallpaperCall
import com.ixdalor.hdwallpapers.model.response.WallpaperLiveResponse
import com.ixdalor.hdwallpapers.model.response.WallpaperStaticResponse
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ImagesService {

    @GET("categories.json")
    fun getCategories(): Single<List<Category>>

    @GET("live_wallpapers.json")
    fun getCategoriesWithWallpapers(): Single<List<CategoryWithWallpapers>>

    /**
     * The caller supplies the relative path, so one method can fetch any static wallpaper list;
     * the live variant parses the same kind of path into a different type.
     */
    @GET("{url}")
    fun getWallpaperStaticResponse(@Path("url") url: String): Single<WallpaperStaticResponse>

    @GET("{url}")
    fun getWallpaperLiveResponse(@Path("url") url: String): Single<WallpaperLiveResponse>

    @GET("discovery.json")
    fun getDiscovery(): Single<Discovery>

    @FormUrlEncoded
    @POST("api/check")
    fun getRequest(@Field("package") packageName: String): Single<ResponseBody>


    @GET("3d.json")
    fun getImages3d(): Single<List<Wallpaper3D>>

    @GET("call.json")
    fun getImagesCall(): Single<List<WallpaperCall>>

}
