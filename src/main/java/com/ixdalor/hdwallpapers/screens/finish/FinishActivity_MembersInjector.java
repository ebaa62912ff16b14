/*
 * Fills the keyStorage field of a FinishActivity with a KeyStorage taken from the provider when
 * injectMembers is called.
 */
package com.ixdalor.hdwallpapers.screens.finish;

import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FinishActivity_MembersInjector implements MembersInjector<FinishActivity> {
  private final Provider<KeyStorage> keyStorageProvider;

  public FinishActivity_MembersInjector(Provider<KeyStorage> keyStorageProvider) {
    this.keyStorageProvider = keyStorageProvider;
  }

  public static MembersInjector<FinishActivity> create(Provider<KeyStorage> keyStorageProvider) {
    return new FinishActivity_MembersInjector(keyStorageProvider);
  }

  @Override
  public void injectMembers(FinishActivity instance) {
    // The provider is asked once per call, and the result replaces any value the field already
    // held.
    injectKeyStorage(instance, keyStorageProvider.get());
  }

  /**
   * Static setter usable without a provider; it stores the given KeyStorage directly, null
   * included.
   */
  public static void injectKeyStorage(FinishActivity instance, KeyStorage keyStorage) {
    instance.keyStorage = keyStorage;
  }
}
