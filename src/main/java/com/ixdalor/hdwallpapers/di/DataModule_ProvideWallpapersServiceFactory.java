/*
 * Supplies an ImagesService by giving a Retrofit instance, taken from its provider on each get()
 * call, to the module's provideWallpapersService method.
 */
package com.ixdalor.hdwallpapers.di;

import com.ixdalor.hdwallpapers.api.ImagesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvideWallpapersServiceFactory implements Factory<ImagesService> {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public DataModule_ProvideWallpapersServiceFactory(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ImagesService get() {
    // The service is not stored here, so every get() repeats the Retrofit lookup and the module
    // call. A null result is rejected with the message rather than returned.
    return Preconditions.checkNotNull(module.provideWallpapersService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImagesService> create(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DataModule_ProvideWallpapersServiceFactory(module, retrofitProvider);
  }
}
