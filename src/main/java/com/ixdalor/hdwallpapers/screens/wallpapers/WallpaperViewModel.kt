/*
 * Loads wallpapers from the repository and publishes both the list and a loading status through
 * LiveData. The first call to getWallpapersLiveData creates the list LiveData and starts the first
 * load. Subscriptions are kept in a CompositeDisposable, which onCleared disposes.
 */
package com.ixdalor.hdwallpapers.screens.wallpapers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixdalor.hdwallpapers.app_repository.DataRepository
import com.ixdalor.hdwallpapers.model.ERROR
import com.ixdalor.hdwallpapers.model.LOADED
import com.ixdalor.hdwallpapers.model.LOADING
import com.ixdalor.hdwallpapers.model.Wallpaper

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class WallpaperViewModel @Inject constructor(private val repository: DataRepository) : ViewModel() {

    private var wallpapersLiveData:MutableLiveData<List<Wallpaper?>>? = null
    private val compositeDisposable = CompositeDisposable()
    fun getWallpapersLiveData(type:Int,link:String): MutableLiveData<List<Wallpaper?>> {
        // Later calls return the existing LiveData and ignore their type and link arguments.
        if (wallpapersLiveData!=null){
            return wallpapersLiveData!!
        }
        else{
            wallpapersLiveData = MutableLiveData()
            load(type,link)
            return wallpapersLiveData!!
        }
    }

    val statusLiveData:MutableLiveData<Int> = MutableLiveData()

    fun load(type: Int, link: String) {
        // postValue lets the subscribe callbacks update from any thread. On success, LOADED is
        // posted before the list.
        statusLiveData.postValue(LOADING)
        var disposable = repository.getWallpapers(type, link)
            .subscribe({ response ->
                statusLiveData.postValue(LOADED)
                wallpapersLiveData!!.postValue(response) },{
                statusLiveData.postValue(ERROR)
            })

        // Kept so that onCleared can dispose a load that is still running.
        compositeDisposable.add(disposable)
    }


    override fun onCleared() {
        compositeDisposable.dispose()
    }
}
