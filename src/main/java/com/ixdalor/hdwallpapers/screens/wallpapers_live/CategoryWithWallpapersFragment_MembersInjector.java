package com.ixdalor.hdwallpapers.screens.wallpapers_live;

import androidx.lifecycle.ViewModelProvider;

import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets both injected fields of a CategoryWithWallpapersFragment; the fragment must not read them before
 * injectMembers has run.
 */
public final class CategoryWithWallpapersFragment_MembersInjector implements MembersInjector<CategoryWithWallpapersFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<KeyStorage> keyStorageProvider;

  public CategoryWithWallpapersFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<KeyStorage> keyStorageProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.keyStorageProvider = keyStorageProvider;
  }

  public static MembersInjector<CategoryWithWallpapersFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<KeyStorage> keyStorageProvider) {
    return new CategoryWithWallpapersFragment_MembersInjector(viewModelFactoryProvider, keyStorageProvider);
  }

  @Override
  public void injectMembers(CategoryWithWallpapersFragment instance) {
    // The view-model factory is assigned before the key storage; each value comes from its
    // provider on every call.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectKeyStorage(instance, keyStorageProvider.get());
  }

  /**
   * Static entry point that writes one field directly, with no null check on the factory passed
   * in.
   */
  public static void injectViewModelFactory(CategoryWithWallpapersFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectKeyStorage(CategoryWithWallpapersFragment instance, KeyStorage keyStorage) {
    instance.keyStorage = keyStorage;
  }
}
