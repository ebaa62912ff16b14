package com.ixdalor.hdwallpapers.screens.wallpaper_preview.wallpaper_preview_call;

import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallpaperPreviewCallActivity_MembersInjector implements MembersInjector<WallpaperPreviewCallActivity> {
  private final Provider<KeyStorage> keyStorageProvider;

  public WallpaperPreviewCallActivity_MembersInjector(Provider<KeyStorage> keyStorageProvider) {
    this.keyStorageProvider = keyStorageProvider;
  }

  public static MembersInjector<WallpaperPreviewCallActivity> create(Provider<KeyStorage> keyStorageProvider) {
    return new WallpaperPreviewCallActivity_MembersInjector(keyStorageProvider);
  }

  @Override
  public void injectMembers(WallpaperPreviewCallActivity instance) {
    injectKeyStorage(instance, keyStorageProvider.get());
  }

  public static void injectKeyStorage(WallpaperPreviewCallActivity instance, KeyStorage keyStorage) {
    instance.keyStorage = keyStorage;
  }
}
