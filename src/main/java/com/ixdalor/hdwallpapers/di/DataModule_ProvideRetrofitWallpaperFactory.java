package com.ixdalor.hdwallpapers.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit instance from the module over the client the provider gives on each get().
 */
public final class DataModule_ProvideRetrofitWallpaperFactory implements Factory<Retrofit> {
  private final DataModule module;

  private final Provider<OkHttpClient> clientProvider;

  public DataModule_ProvideRetrofitWallpaperFactory(DataModule module,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return Preconditions.checkNotNull(module.provideRetrofitWallpaper(clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(DataModule module,
      Provider<OkHttpClient> clientProvider) {
    return new DataModule_ProvideRetrofitWallpaperFactory(module, clientProvider);
  }
}
