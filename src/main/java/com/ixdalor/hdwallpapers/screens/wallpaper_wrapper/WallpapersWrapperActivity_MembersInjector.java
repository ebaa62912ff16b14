package com.ixdalor.hdwallpapers.screens.wallpaper_wrapper;

import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallpapersWrapperActivity_MembersInjector implements MembersInjector<WallpapersWrapperActivity> {
  private final Provider<KeyStorage> keyStorageProvider;

  public WallpapersWrapperActivity_MembersInjector(Provider<KeyStorage> keyStorageProvider) {
    this.keyStorageProvider = keyStorageProvider;
  }

  public static MembersInjector<WallpapersWrapperActivity> create(Provider<KeyStorage> keyStorageProvider) {
    return new WallpapersWrapperActivity_MembersInjector(keyStorageProvider);
  }

  @Override
  public void injectMembers(WallpapersWrapperActivity instance) {
    injectKeyStorage(instance, keyStorageProvider.get());
  }

  public static void injectKeyStorage(WallpapersWrapperActivity instance, KeyStorage keyStorage) {
    instance.keyStorage = keyStorage;
  }
}
