/*
 * Fills the keyStorage field of a BaseImagePreviewActivity with a KeyStorage taken from the
 * provider when injectMembers runs.
 */
package com.ixdalor.hdwallpapers.screens.base;

import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseImagePreviewActivity_MembersInjector implements MembersInjector<BaseImagePreviewActivity> {
  private final Provider<KeyStorage> keyStorageProvider;

  public BaseImagePreviewActivity_MembersInjector(Provider<KeyStorage> keyStorageProvider) {
    this.keyStorageProvider = keyStorageProvider;
  }

  public static MembersInjector<BaseImagePreviewActivity> create(
      Provider<KeyStorage> keyStorageProvider) {
    return new BaseImagePreviewActivity_MembersInjector(keyStorageProvider);
  }

  @Override
  public void injectMembers(BaseImagePreviewActivity instance) {
    // The provider is asked once per injection, so whether different activities get the same
    // KeyStorage is decided by that provider and not by this class.
    injectKeyStorage(instance, keyStorageProvider.get());
  }

  /**
   * Static, so code that already holds a KeyStorage can set the field without a provider; the
   * value is stored as given.
   */
  public static void injectKeyStorage(BaseImagePreviewActivity instance, KeyStorage keyStorage) {
    instance.keyStorage = keyStorage;
  }
}
