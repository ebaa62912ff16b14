/*
 * Sets the keyStorage field of a PermissionDialog. injectMembers reads one KeyStorage from the
 * Provider kept since construction and passes it to the static injectKeyStorage, which is the only
 * place the field is written here.
 */
package com.ixdalor.hdwallpapers.screens.permission;

import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionDialog_MembersInjector implements MembersInjector<PermissionDialog> {
  private final Provider<KeyStorage> keyStorageProvider;

  public PermissionDialog_MembersInjector(Provider<KeyStorage> keyStorageProvider) {
    this.keyStorageProvider = keyStorageProvider;
  }

  public static MembersInjector<PermissionDialog> create(Provider<KeyStorage> keyStorageProvider) {
    return new PermissionDialog_MembersInjector(keyStorageProvider);
  }

  @Override
  public void injectMembers(PermissionDialog instance) {
    // Each call pulls a new value from the provider, so injecting twice may replace the field with
    // a different object.
    injectKeyStorage(instance, keyStorageProvider.get());
  }

  public static void injectKeyStorage(PermissionDialog instance, KeyStorage keyStorage) {
    instance.keyStorage = keyStorage;
  }
}
