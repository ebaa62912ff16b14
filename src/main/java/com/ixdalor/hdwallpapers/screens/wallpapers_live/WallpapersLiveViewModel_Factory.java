package com.ixdalor.hdwallpapers.screens.wallpapers_live;

import com.ixdalor.hdwallpapers.app_repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new WallpapersLiveViewModel on each get() call, passing it the repository the provider
 * supplies at that moment.
 */
public final class WallpapersLiveViewModel_Factory implements Factory<WallpapersLiveViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  public WallpapersLiveViewModel_Factory(Provider<DataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WallpapersLiveViewModel get() {
    return new WallpapersLiveViewModel(repositoryProvider.get());
  }

  public static Factory<WallpapersLiveViewModel> create(Provider<DataRepository> repositoryProvider) {
    return new WallpapersLiveViewModel_Factory(repositoryProvider);
  }
}
