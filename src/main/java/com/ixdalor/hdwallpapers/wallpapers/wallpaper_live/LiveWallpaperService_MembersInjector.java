/*
 * Fills the keyStorage field of a LiveWallpaperService for Dagger. A KeyStorage provider is
 * captured once, and each injectMembers call asks it for an instance.
 */
package com.ixdalor.hdwallpapers.wallpapers.wallpaper_live;

import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveWallpaperService_MembersInjector implements MembersInjector<LiveWallpaperService> {
  private final Provider<KeyStorage> keyStorageProvider;

  public LiveWallpaperService_MembersInjector(Provider<KeyStorage> keyStorageProvider) {
    this.keyStorageProvider = keyStorageProvider;
  }

  public static MembersInjector<LiveWallpaperService> create(Provider<KeyStorage> keyStorageProvider) {
    return new LiveWallpaperService_MembersInjector(keyStorageProvider);
  }

  @Override
  public void injectMembers(LiveWallpaperService instance) {
    // A fresh get() on every call, so what is shared between services follows the provider's
    // scoping.
    injectKeyStorage(instance, keyStorageProvider.get());
  }

  public static void injectKeyStorage(LiveWallpaperService instance, KeyStorage keyStorage) {
    // A plain field write, so a null keyStorage is stored as given.
    instance.keyStorage = keyStorage;
  }
}
