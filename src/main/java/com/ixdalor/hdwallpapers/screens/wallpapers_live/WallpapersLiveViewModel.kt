/*
 * Supplies the live wallpapers screen with its list of categories with wallpapers, plus a separate
 * status stream of LOADING, LOADED or ERROR. The list LiveData is created lazily on the first
 * request, and that request also starts the first load. Each load subscribes to the repository and
 * posts its status and results. Every subscription is kept in a CompositeDisposable, which is
 * disposed when the ViewModel is cleared.
 */
package com.ixdalor.hdwallpapers.screens.wallpapers_live

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixdalor.hdwallpapers.app_repository.DataRepository
import com.ixdalor.hdwallpapers.model.CategoryWithWallpapers
import com.ixdalor.hdwallpapers.model.ERROR
import com.ixdalor.hdwallpapers.model.LOADED
import com.ixdalor.hdwallpapers.model.LOADING

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class WallpapersLiveViewModel @Inject constructor(
    private val repository: DataRepository
) : ViewModel() {
    private val compositeDisposable = CompositeDisposable()
    val statusLiveData = MutableLiveData<Int>()
    private var categoriesWithWallpapersLiveData : MutableLiveData<List<CategoryWithWallpapers>>? = null

    /**
     * Later calls return the same instance without reloading, so a refresh has to call load()
     * directly.
     */
    fun getCategoriesWithWallpapersLiveData(): MutableLiveData<List<CategoryWithWallpapers>> {
        if (categoriesWithWallpapersLiveData == null) {
            categoriesWithWallpapersLiveData = MutableLiveData()
            load()
        }
        return categoriesWithWallpapersLiveData!!
    }

    fun load(){
        // postValue is used because the callbacks may run off the main thread.
        statusLiveData.postValue(LOADING)
        val disposable = repository.getCategoriesWithWallpapers()
            .subscribe ({ list ->
                run {
                    statusLiveData.postValue(LOADED)
                    // load() must not run before the first getCategoriesWithWallpapersLiveData()
                    // call, because this field stays null until then and the !! would throw.
                    categoriesWithWallpapersLiveData!!.postValue(list)
                }
            }, { statusLiveData.postValue(ERROR) })

        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        compositeDisposable.dispose()
    }
}
