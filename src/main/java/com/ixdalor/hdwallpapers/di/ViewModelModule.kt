/*
 * Registers four ViewModels into a Dagger map keyed by their class. It also binds ViewModelFactory
 * as the app's ViewModelProvider.Factory, so requests for the Factory interface receive that
 * class.
 */
package com.ixdalor.hdwallpapers.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixdalor.hdwallpapers.screens.categories.CategoriesViewModel
import com.ixdalor.hdwallpapers.screens.discovery.DiscoveryViewModel
import com.ixdalor.hdwallpapers.screens.wallpapers.WallpaperViewModel
import com.ixdalor.hdwallpapers.screens.wallpapers_live.WallpapersLiveViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(CategoriesViewModel::class)
    internal abstract fun categoriesViewModel(categoriesViewModel: CategoriesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DiscoveryViewModel::class)
    internal abstract fun discoveryViewModel(viewModel: DiscoveryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WallpaperViewModel::class)
    internal abstract fun wallpaperViewModel(wallpaperViewModel: WallpaperViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WallpapersLiveViewModel::class)
    internal abstract fun wallpapersLiveViewModel(wallpapersLiveViewModel: WallpapersLiveViewModel): ViewModel

}
