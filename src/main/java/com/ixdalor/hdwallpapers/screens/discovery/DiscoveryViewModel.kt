/*
 * Loads discovery data from the repository and exposes it, along with a loading status, through
 * LiveData. The status moves to LOADING when a load starts, then to LOADED or ERROR. Each
 * subscription goes into a CompositeDisposable, so any subscriptions still running are disposed
 * when the ViewModel is cleared.
 */
package com.ixdalor.hdwallpapers.screens.discovery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixdalor.hdwallpapers.app_repository.DataRepository
import com.ixdalor.hdwallpapers.model.Discovery
import com.ixdalor.hdwallpapers.model.ERROR
import com.ixdalor.hdwallpapers.model.LOADED
import com.ixdalor.hdwallpapers.model.LOADING

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class DiscoveryViewModel @Inject
constructor(private val repository: DataRepository) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private var discoveryLiveData: MutableLiveData<Discovery>? = null
    val statusLiveData = MutableLiveData<Int>()

    // Only the first call creates the LiveData and starts load(). Later calls return the same
    // instance without reloading.
    fun getDiscoveryLiveData(): MutableLiveData<Discovery> {
        if (discoveryLiveData == null) {
            discoveryLiveData = MutableLiveData()
            load()
        }
        return discoveryLiveData!!
    }

    fun load() {
        statusLiveData.postValue(LOADING)
        val disposable = repository.getDiscovery()
                .subscribe({
                    statusLiveData.postValue(LOADED)
                    discoveryLiveData!!.postValue(it)
                }, {
                    statusLiveData.postValue(ERROR)
                })
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        compositeDisposable.dispose()
    }
}
