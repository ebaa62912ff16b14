/*
 * Sets the keyStorage field of a VipActivity. injectMembers fetches a KeyStorage from the Provider
 * given at construction and assigns it through the static injectKeyStorage, which can also be
 * called directly.
 */
package com.ixdalor.hdwallpapers.screens.vip;

import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VipActivity_MembersInjector implements MembersInjector<VipActivity> {
  private final Provider<KeyStorage> keyStorageProvider;

  public VipActivity_MembersInjector(Provider<KeyStorage> keyStorageProvider) {
    this.keyStorageProvider = keyStorageProvider;
  }

  public static MembersInjector<VipActivity> create(Provider<KeyStorage> keyStorageProvider) {
    return new VipActivity_MembersInjector(keyStorageProvider);
  }

  @Override
  public void injectMembers(VipActivity instance) {
    // This must run before the billing callbacks call save(), which reads keyStorage.
    injectKeyStorage(instance, keyStorageProvider.get());
  }

  public static void injectKeyStorage(VipActivity instance, KeyStorage keyStorage) {
    instance.keyStorage = keyStorage;
  }
}
