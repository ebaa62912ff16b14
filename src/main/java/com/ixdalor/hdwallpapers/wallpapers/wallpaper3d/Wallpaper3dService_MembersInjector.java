/*
 * Sets the keyStorage field of a Wallpaper3dService through Dagger's MembersInjector. The injector
 * holds a KeyStorage provider and, on each injectMembers call, assigns whatever that provider
 * returns at that moment.
 */
package com.ixdalor.hdwallpapers.wallpapers.wallpaper3d;

import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Wallpaper3dService_MembersInjector implements MembersInjector<Wallpaper3dService> {
  private final Provider<KeyStorage> keyStorageProvider;

  public Wallpaper3dService_MembersInjector(Provider<KeyStorage> keyStorageProvider) {
    this.keyStorageProvider = keyStorageProvider;
  }

  public static MembersInjector<Wallpaper3dService> create(Provider<KeyStorage> keyStorageProvider) {
    return new Wallpaper3dService_MembersInjector(keyStorageProvider);
  }

  @Override
  public void injectMembers(Wallpaper3dService instance) {
    // get() runs once per injection, so whether two services share one KeyStorage depends on how
    // the provider is scoped.
    injectKeyStorage(instance, keyStorageProvider.get());
  }

  public static void injectKeyStorage(Wallpaper3dService instance, KeyStorage keyStorage) {
    // The field is written without any check, so a null argument is stored as it is.
    instance.keyStorage = keyStorage;
  }
}
