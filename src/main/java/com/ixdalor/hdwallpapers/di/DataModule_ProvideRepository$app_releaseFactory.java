/*
 * Supplies a DataRepository on demand by passing an ImagesService and a KeyStorage, each taken
 * from its provider at the moment get() runs, to the module's provideRepository$app_release
 * method. The constructor and create() only store the module and the two providers, so no service,
 * storage or repository is built until get() is called.
 */
package com.ixdalor.hdwallpapers.di;

import com.ixdalor.hdwallpapers.api.ImagesService;
import com.ixdalor.hdwallpapers.app_repository.DataRepository;
import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideRepository$app_releaseFactory implements Factory<DataRepository> {
  private final DataModule module;

  private final Provider<ImagesService> wallpapersServiceProvider;

  private final Provider<KeyStorage> keyStorageProvider;

  public DataModule_ProvideRepository$app_releaseFactory(DataModule module,
      Provider<ImagesService> wallpapersServiceProvider, Provider<KeyStorage> keyStorageProvider) {
    this.module = module;
    this.wallpapersServiceProvider = wallpapersServiceProvider;
    this.keyStorageProvider = keyStorageProvider;
  }

  @Override
  public DataRepository get() {
    // Each get() call asks both providers again and calls the module method again, because this
    // class keeps no result. A null return from the module method fails here with the given
    // message instead of reaching the caller.
    return Preconditions.checkNotNull(module.provideRepository$app_release(wallpapersServiceProvider.get(), keyStorageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataRepository> create(DataModule module,
      Provider<ImagesService> wallpapersServiceProvider, Provider<KeyStorage> keyStorageProvider) {
    return new DataModule_ProvideRepository$app_releaseFactory(module, wallpapersServiceProvider, keyStorageProvider);
  }
}
