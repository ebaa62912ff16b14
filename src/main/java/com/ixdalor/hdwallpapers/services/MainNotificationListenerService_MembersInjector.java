package com.ixdalor.hdwallpapers.services;

import com.ixdalor.hdwallpapers.app_repository.DataRepository;
import com.ixdalor.hdwallpapers.app_repository.KeyStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainNotificationListenerService_MembersInjector implements MembersInjector<MainNotificationListenerService> {
  private final Provider<KeyStorage> keyStorageProvider;

  private final Provider<DataRepository> dataRepositoryProvider;

  public MainNotificationListenerService_MembersInjector(Provider<KeyStorage> keyStorageProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    this.keyStorageProvider = keyStorageProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public static MembersInjector<MainNotificationListenerService> create(Provider<KeyStorage> keyStorageProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    return new MainNotificationListenerService_MembersInjector(keyStorageProvider, dataRepositoryProvider);
  }

  @Override
  public void injectMembers(MainNotificationListenerService instance) {
    injectKeyStorage(instance, keyStorageProvider.get());
    injectDataRepository(instance, dataRepositoryProvider.get());
  }

  public static void injectKeyStorage(MainNotificationListenerService instance, KeyStorage keyStorage) {
    instance.keyStorage = keyStorage;
  }

  public static void injectDataRepository(MainNotificationListenerService instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }
}
