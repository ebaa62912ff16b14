/*
 * Loads the 4K category list from the repository and exposes it as LiveData, along with a LOADING,
 * LOADED or ERROR status. The list's LiveData is created and first loaded on its first read, and
 * all subscriptions are disposed when the view model is cleared.
 */
package com.ixdalor.hdwallpapers.screens.categories

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixdalor.hdwallpapers.app_repository.DataRepository
import com.ixdalor.hdwallpapers.model.Category
import com.ixdalor.hdwallpapers.model.ERROR
import com.ixdalor.hdwallpapers.model.LOADED
import com.ixdalor.hdwallpapers.model.LOADING

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import javax.inject.Inject

class CategoriesViewModel @Inject constructor(
        private val repository: DataRepository
) : ViewModel() {
    val statusLiveData = MutableLiveData<Int>()
    private var categoriesLiveData: MutableLiveData<List<Category>>? = null
    private val compositeDisposable = CompositeDisposable()

    fun getCategoriesLiveData(): MutableLiveData<List<Category>> {
        if (categoriesLiveData == null) {
            categoriesLiveData = MutableLiveData()
            load()
        }
        return categoriesLiveData!!
    }

    /**
     * postValue lets results arrive on any thread, and on success the status is posted before the
     * list. Each call adds a new subscription without cancelling an earlier one.
     */
    fun load() {
        statusLiveData.postValue(LOADING)
        val disposable: Disposable = repository.getCategories4k()
                .subscribe({ data ->
                    statusLiveData.postValue(LOADED)
                    categoriesLiveData!!.postValue(data)
                }, {
                    statusLiveData.postValue(ERROR)
                })

        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        compositeDisposable.dispose()
    }


}
