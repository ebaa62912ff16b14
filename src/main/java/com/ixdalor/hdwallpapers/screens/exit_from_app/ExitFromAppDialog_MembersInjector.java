/*
 * Fills the keyStorage field of an ExitFromAppDialog from a KeyStorage provider when injectMembers
 * is called.
 */
package com.ixdalor.hdwallpapers.screens.exit_from_app;

import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExitFromAppDialog_MembersInjector implements MembersInjector<ExitFromAppDialog> {
  private final Provider<KeyStorage> keyStorageProvider;

  public ExitFromAppDialog_MembersInjector(Provider<KeyStorage> keyStorageProvider) {
    this.keyStorageProvider = keyStorageProvider;
  }

  public static MembersInjector<ExitFromAppDialog> create(
      Provider<KeyStorage> keyStorageProvider) {
    return new ExitFromAppDialog_MembersInjector(keyStorageProvider);
  }

  @Override
  public void injectMembers(ExitFromAppDialog instance) {
    // There is one provider lookup per injection. Injecting the same dialog twice replaces the
    // field with whatever the provider returns the second time.
    injectKeyStorage(instance, keyStorageProvider.get());
  }

  /**
   * Static, so the field can be set without a provider; the value is written as given.
   */
  public static void injectKeyStorage(ExitFromAppDialog instance, KeyStorage keyStorage) {
    instance.keyStorage = keyStorage;
  }
}
