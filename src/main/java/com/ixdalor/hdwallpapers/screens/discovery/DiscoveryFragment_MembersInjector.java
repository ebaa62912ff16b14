/*
 * Fills two fields of a DiscoveryFragment, viewModelFactory and keyStorage, each from its own
 * provider. injectMembers takes one value from each provider and assigns it through a static
 * setter, and either setter can also be called on its own with a value the caller already has.
 */
package com.ixdalor.hdwallpapers.screens.discovery;

import androidx.lifecycle.ViewModelProvider;

import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscoveryFragment_MembersInjector implements MembersInjector<DiscoveryFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<KeyStorage> keyStorageProvider;

  public DiscoveryFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<KeyStorage> keyStorageProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.keyStorageProvider = keyStorageProvider;
  }

  public static MembersInjector<DiscoveryFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<KeyStorage> keyStorageProvider) {
    return new DiscoveryFragment_MembersInjector(viewModelFactoryProvider, keyStorageProvider);
  }

  @Override
  public void injectMembers(DiscoveryFragment instance) {
    // The view model factory is set before the key storage. Neither assignment reads the other
    // field, so swapping the order only changes which provider is asked first.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectKeyStorage(instance, keyStorageProvider.get());
  }

  public static void injectViewModelFactory(DiscoveryFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Writes the field as given; a null KeyStorage is stored without any check.
   */
  public static void injectKeyStorage(DiscoveryFragment instance, KeyStorage keyStorage) {
    instance.keyStorage = keyStorage;
  }
}
