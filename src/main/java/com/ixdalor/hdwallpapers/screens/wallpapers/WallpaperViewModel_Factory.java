package com.ixdalor.hdwallpapers.screens.wallpapers;

import com.ixdalor.hdwallpapers.app_repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new WallpaperViewModel on each get() call, passing it the repository the provider
 * supplies at that moment.
 */
public final class WallpaperViewModel_Factory implements Factory<WallpaperViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  public WallpaperViewModel_Factory(Provider<DataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WallpaperViewModel get() {
    return new WallpaperViewModel(repositoryProvider.get());
  }

  public static Factory<WallpaperViewModel> create(Provider<DataRepository> repositoryProvider) {
    return new WallpaperViewModel_Factory(repositoryProvider);
  }
}
