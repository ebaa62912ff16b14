/*
 * Fetches discovery, wallpaper and category data from ImagesService as Rx Singles that subscribe
 * on the io scheduler and deliver on the Android main thread, and downloads wallpaper files into
 * the app's files directory with PRDownloader. Download methods report state by changing the
 * progress and file-name fields of the wallpaper they were given and passing it to
 * LoadingCallback.update, where a progress of -1 marks failure. The 3D download splits its
 * progress across three layers. imageCall and callUserContact stay null until initImageCall runs,
 * and the ad check stores its result in KeyStorage.
 */
package com.ixdalor.hdwallpapers.app_repository

import android.content.Context
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.api.ImagesService
import com.ixdalor.hdwallpapers.model.Category
import com.ixdalor.hdwallpapers.model.CategoryWithWallpapers
import com.ixdalor.hdwallpapers.model.Discovery
import com.ixdalor.hdwallpapers.model.UserContact
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.model.Wallpaper3D
import com.ixdalor.hdwallpapers.model.WallpaperCall
import com.ixdalor.hdwallpapers.model.WallpaperWithUrl
import com.ixdalor.hdwallpapers.screens.loading.LoadingCallback
import com.ixdalor.hdwallpapers.utils.Utils
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import org.json.JSONObject

class DefaultDataRepository(private val context: Context,
                            private val imagesService: ImagesService,
                            private val keyStorage: KeyStorage) : DataRepository {

    /**
     * Null until initImageCall copies it from keyStorage.
     */
    override var imageCall: WallpaperCall? = null
    override var callUserContact: UserContact? = null

    override fun getDiscovery(): Single<Discovery> {
        return imagesService.getDiscovery()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getWallpapers(type: Int, link: String): Single<List<Wallpaper>> {
        // Any type other than call, live or static falls through to the 3D list.
        return when(type) {
            // The flatMap only widens the element type to List<Wallpaper>, without changing the
            // data.
            Wallpaper.TYPE_CALL -> imagesService.getImagesCall().flatMap { Single.just<List<Wallpaper>>(it) }
            Wallpaper.TYPE_LIVE -> imagesService.getWallpaperLiveResponse(link)
                    .map { it.data.array as List<Wallpaper> }
            Wallpaper.TYPE_STATIC -> imagesService.getWallpaperStaticResponse(link)
                    .map { it.data.array as List<Wallpaper> }
            else -> imagesService.getImages3d().flatMap { Single.just<List<Wallpaper>>(it) }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getCategoriesWithWallpapers(): Single<List<CategoryWithWallpapers>> {
        return imagesService.getCategoriesWithWallpapers()
                .flatMap {
                    val list = ArrayList<CategoryWithWallpapers>()

                    for (item in it) {
                        // Categories with enough wallpapers are split into two rows of two
                        if (item.wallpapers.size > 3) {
                            var categoryItem = CategoryWithWallpapers()
                            categoryItem.category = item.category
                            categoryItem.wallpapers = arrayOf(item.wallpapers[0], item.wallpapers[1])

                            list.add(categoryItem)

                            categoryItem = CategoryWithWallpapers()
                            categoryItem.wallpapers = arrayOf(item.wallpapers[2], item.wallpapers[3])

                            list.add(categoryItem)

                        } else {
                            // Categories with three or fewer wallpapers pass through unchanged as
                            // a single entry.
                            list.add(item)
                        }
                    }

                    Single.just<List<CategoryWithWallpapers>>(list)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getCategories4k(): Single<List<Category>> {
        return imagesService.getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    @Throws(IOException::class)
    override fun initImageCall(number: String) {

        callUserContact = number.run {
            // The "-1" number skips the contact lookup and gets a contact holding only that
            // number.
            if (number == "-1") {
                UserContact(number = "-1")
            } else {
                Utils.getContactDisplayNameByNumber(this, context)
            }
        }

        imageCall = keyStorage.imageCall
    }

    override fun addDownloadWallpaper(
        wallpaper: Wallpaper,
        loadingCallback: LoadingCallback) {
        // Throws ClassCastException for any Wallpaper that is not a WallpaperWithUrl.
        val resultWallpaper = wallpaper as WallpaperWithUrl
        // The same relative url serves as both the download path after server_url and the local
        // file name, so slashes in it become subdirectories under filesDir.
        val url: String = context.getString(R.string.server_url).run{
            this + resultWallpaper.url
        }
        val fileName = resultWallpaper.url
        val filesDirPath = context.filesDir.absolutePath
        val file = File(filesDirPath, fileName)

        // Names that resolve outside filesDir, such as ones with ".." segments, are reported as
        // failed without any download.
        if (!isInsideFilesDir(file)) {
            wallpaper.progress = -1
            loadingCallback.update(wallpaper)
            return
        }

        // An already downloaded file is reused at once, and its progress value is left untouched.
        if (file.exists()) {
            resultWallpaper.fileName = fileName
            loadingCallback.update(resultWallpaper)

        } else {
            // The tag is the file name, which identifies this request within PRDownloader.
            PRDownloader.download(url, context.filesDir.absolutePath, fileName)
                .setTag(fileName)
                .build()
                .setOnCancelListener {
                    wallpaper.progress = 0
                    loadingCallback.update(wallpaper)
                }
                .setOnProgressListener { progress ->
                    val percent = ((progress.currentBytes.toDouble() / progress.totalBytes) * 100).toInt()

                    // Updates are throttled to steps of at least two points: after 40 is reported,
                    // 41 is skipped and 42 is sent.
                    if (percent >= wallpaper.progress + 2) {
                        wallpaper.progress = percent

                        loadingCallback.update(wallpaper)
                    }
                }
                .start(object : OnDownloadListener {
                    override fun onError(error: com.downloader.Error?) {
                        wallpaper.progress = -1
                        loadingCallback.update(wallpaper)
                    }

                    override fun onDownloadComplete() {
                        // Completion resets progress to 0, and the set fileName is what marks the
                        // file as ready.
                        wallpaper.progress = 0
                        resultWallpaper.fileName = fileName
                        loadingCallback.update(wallpaper)
                    }

                })
        }
    }

    /**
     * All three layer downloads start independently, so their callbacks can arrive interleaved.
     * The index 0 to 2 selects each layer's slot in pictures.fileNames and pictures.progress.
     */
    override fun addDownload3d(image3d: Wallpaper3D, loadingCallback: LoadingCallback) {
        addDownload(image3d, image3d.pictures.layer1, 0, loadingCallback)
        addDownload(image3d, image3d.pictures.layer2, 1, loadingCallback)
        addDownload(image3d, image3d.pictures.layer3, 2, loadingCallback)
    }

    private fun addDownload(image3d: Wallpaper3D, url: String, number: Int, loadingCallback: LoadingCallback) {
        val filesDirPath = context.filesDir.absolutePath
        val file = File(filesDirPath, url)

        if (!isInsideFilesDir(file)) {
            image3d.progress = -1
            loadingCallback.update(image3d)
            return
        }

        if (file.exists()) {
            // Storing the url in the layer's slot marks that layer as finished.
            image3d.pictures.fileNames[number] = url
            loadingCallback.update(image3d)
        } else {
            PRDownloader.download(context.getString(R.string.server_url) + url, context.filesDir.absolutePath, url)
                .setTag(url)
                .build()
                .setOnCancelListener {
                    // Cancelling any layer clears the per-layer progress of all three layers and
                    // the overall progress.
                    image3d.pictures.progress = arrayOf(0, 0, 0)
                    image3d.progress = 0
                    loadingCallback.update(image3d)
                }
                .setOnProgressListener { progress ->
                    val percent = ((progress.currentBytes.toDouble() / progress.totalBytes) * 100).toInt()

                    // Besides the two-point step, any value of 2 or less is accepted, so a slot
                    // still holding an old higher value records a fresh start.
                    if (percent >= image3d.pictures.progress[number] + 2 || percent <= 2) {
                        image3d.pictures.progress[number] = percent
                        val length = image3d.pictures.progress.size
                        // Each of the three layers contributes a third of the total progress
                        var allValue = 0
                        // Worked example: layer 0 finished counts 33, layer 1 at 60 counts 20, and
                        // the current layer 2 at 45 adds 15, for 68. Three finished layers sum to
                        // at most 99.
                        for (i in 0 until length) {

                            if (i != number) {
                                val value = if (image3d.pictures.fileNames[i].isNotEmpty()) {
                                    33
                                } else {
                                    image3d.pictures.progress[i] / 3
                                }

                                allValue += value
                            }
                        }

                        allValue += percent / 3
                        // Overall progress only moves upward, and lower sums from a slower layer
                        // are ignored.
                        if (allValue > image3d.progress) {
                            image3d.progress = allValue
                            loadingCallback.update(image3d)

                        }
                    }
                }
                .start(object : OnDownloadListener {
                    override fun onError(error: com.downloader.Error?) {
                        image3d.progress = -1
                        loadingCallback.update(image3d)
                    }

                    override fun onDownloadComplete() {
                        image3d.pictures.fileNames[number] = url
                        // The slot's progress is reset, and completion is signalled through
                        // fileNames.
                        image3d.pictures.progress[number] = 0
                        loadingCallback.update(image3d)
                    }
                })
        }
    }

    override fun stopAllDownload() {
        PRDownloader.cancelAll()
    }

    private fun isInsideFilesDir(file: File): Boolean {
        return try {
            // Canonical paths resolve ".." and symbolic links. Appending the separator stops a
            // sibling directory such as "files2" from matching by prefix, and filesDir itself is
            // rejected. If resolving a path throws IOException, the file counts as outside.
            val basePath = context.filesDir.canonicalFile.path
            file.canonicalFile.path.startsWith(basePath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    override fun getCanShowAdLiveData(): Single<Boolean> {
        return imagesService.getRequest(context.packageName)
                .flatMap { t ->
                    val canShow = JSONObject(t.string()).getBoolean("can_show")
                    keyStorage.isCanAdShow = canShow

                    Single.just(canShow)
                }
                .onErrorResumeNext(Function<Throwable, SingleSource<out Boolean>>{
                    // Network or parsing failures default to allowing ads and store that default
                    // in KeyStorage.
                    keyStorage.isCanAdShow = true
                    Single.just(true)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The reified T lets the anonymous TypeToken capture the full generic type, such as
     * List<Category>, for Gson.
     */
    inline fun<reified T> Gson.fromJson(json: String): T = this.fromJson<T>(json, object: TypeToken<T>() {}.type)

    companion object {
        val TAG: String = DefaultDataRepository::class.java.simpleName
    }
}
