/*
 * Adapts DataModule.provideKeyStorage to Dagger's Factory interface, calling the module on each
 * get and rejecting a null result.
 */
package com.ixdalor.hdwallpapers.di;

import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideKeyStorageFactory implements Factory<KeyStorage> {
  private final DataModule module;

  public DataModule_ProvideKeyStorageFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public KeyStorage get() {
    // There is no caching here, so each get calls the module again; DaggerAppComponent wraps this
    // factory in DoubleCheck to keep one instance.
    return Preconditions.checkNotNull(
            module.provideKeyStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<KeyStorage> create(DataModule module) {
    return new DataModule_ProvideKeyStorageFactory(module);
  }
}
