package com.ixdalor.hdwallpapers.screens.wallpapers;

import androidx.lifecycle.ViewModelProvider;

import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets both injected fields of a WallpapersFragment; the fragment must not read them before
 * injectMembers has run.
 */
public final class WallpapersFragment_MembersInjector implements MembersInjector<WallpapersFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<KeyStorage> keyStorageProvider;

  public WallpapersFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<KeyStorage> keyStorageProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.keyStorageProvider = keyStorageProvider;
  }

  public static MembersInjector<WallpapersFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<KeyStorage> keyStorageProvider) {
    return new WallpapersFragment_MembersInjector(viewModelFactoryProvider, keyStorageProvider);
  }

  @Override
  public void injectMembers(WallpapersFragment instance) {
    // The view-model factory is assigned before the key storage; each value comes from its
    // provider on every call.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectKeyStorage(instance, keyStorageProvider.get());
  }

  /**
   * Static entry point that writes one field directly, with no null check on the factory passed
   * in.
   */
  public static void injectViewModelFactory(WallpapersFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectKeyStorage(WallpapersFragment instance, KeyStorage keyStorage) {
    instance.keyStorage = keyStorage;
  }
}
