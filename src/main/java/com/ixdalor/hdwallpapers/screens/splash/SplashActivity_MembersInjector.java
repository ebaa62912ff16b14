/*
 * Sets two fields of a SplashActivity, keyStorage and dataRepository, each from its own Provider
 * given at construction. injectMembers fetches one value from each provider and passes it to the
 * matching static inject method, and either method can also be called on its own to set a single
 * field.
 */
package com.ixdalor.hdwallpapers.screens.splash;

import com.ixdalor.hdwallpapers.app_repository.DataRepository;
import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<KeyStorage> keyStorageProvider;

  private final Provider<DataRepository> dataRepositoryProvider;

  public SplashActivity_MembersInjector(Provider<KeyStorage> keyStorageProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    this.keyStorageProvider = keyStorageProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<KeyStorage> keyStorageProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    return new SplashActivity_MembersInjector(keyStorageProvider, dataRepositoryProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The two fields are filled one after the other. If the first provider throws, the second
    // field is left untouched.
    injectKeyStorage(instance, keyStorageProvider.get());
    injectDataRepository(instance, dataRepositoryProvider.get());
  }

  public static void injectKeyStorage(SplashActivity instance, KeyStorage keyStorage) {
    instance.keyStorage = keyStorage;
  }

  /**
   * This writes only dataRepository and leaves keyStorage as it was.
   */
  public static void injectDataRepository(SplashActivity instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }
}
