/*
 * Sets the keyStorage field of a ReopenActivity. The constructor or create keeps a Provider, and
 * injectMembers pulls a KeyStorage from it and assigns it through the static injectKeyStorage
 * helper.
 */
package com.ixdalor.hdwallpapers.screens.reopen;

import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReopenActivity_MembersInjector implements MembersInjector<ReopenActivity> {
  private final Provider<KeyStorage> keyStorageProvider;

  public ReopenActivity_MembersInjector(Provider<KeyStorage> keyStorageProvider) {
    this.keyStorageProvider = keyStorageProvider;
  }

  public static MembersInjector<ReopenActivity> create(Provider<KeyStorage> keyStorageProvider) {
    return new ReopenActivity_MembersInjector(keyStorageProvider);
  }

  @Override
  public void injectMembers(ReopenActivity instance) {
    // The instance must not be null, because injectKeyStorage writes its field directly.
    injectKeyStorage(instance, keyStorageProvider.get());
  }

  public static void injectKeyStorage(ReopenActivity instance, KeyStorage keyStorage) {
    instance.keyStorage = keyStorage;
  }
}
