/*
 * Sets the keyStorage field of a GeneralActivity. injectMembers takes a fresh value from the
 * stored Provider on each call and hands it to the static injectKeyStorage, which can also be
 * called directly with a KeyStorage to set the field.
 */
package com.ixdalor.hdwallpapers.screens.navigation;

import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralActivity_MembersInjector implements MembersInjector<GeneralActivity> {
  private final Provider<KeyStorage> keyStorageProvider;

  public GeneralActivity_MembersInjector(Provider<KeyStorage> keyStorageProvider) {
    this.keyStorageProvider = keyStorageProvider;
  }

  public static MembersInjector<GeneralActivity> create(Provider<KeyStorage> keyStorageProvider) {
    return new GeneralActivity_MembersInjector(keyStorageProvider);
  }

  @Override
  public void injectMembers(GeneralActivity instance) {
    // The provider is asked once per call, so whether instances share one KeyStorage depends on
    // that provider.
    injectKeyStorage(instance, keyStorageProvider.get());
  }

  public static void injectKeyStorage(GeneralActivity instance, KeyStorage keyStorage) {
    instance.keyStorage = keyStorage;
  }
}
