/*
 * Sets the keyStorage field of a SettingsFragment. The Provider passed to create or the
 * constructor is kept, and every injectMembers call fetches a KeyStorage from it and stores it
 * through the static injectKeyStorage.
 */
package com.ixdalor.hdwallpapers.screens.settings;

import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<KeyStorage> keyStorageProvider;

  public SettingsFragment_MembersInjector(Provider<KeyStorage> keyStorageProvider) {
    this.keyStorageProvider = keyStorageProvider;
  }

  public static MembersInjector<SettingsFragment> create(Provider<KeyStorage> keyStorageProvider) {
    return new SettingsFragment_MembersInjector(keyStorageProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Assignment is direct field access, so keyStorage must stay visible to this package.
    injectKeyStorage(instance, keyStorageProvider.get());
  }

  public static void injectKeyStorage(SettingsFragment instance, KeyStorage keyStorage) {
    instance.keyStorage = keyStorage;
  }
}
