/*
 * Builds a new DiscoveryViewModel on every get() call and passes it a DataRepository taken from
 * the provider at that moment. create() only wraps the provider and builds nothing.
 */
package com.ixdalor.hdwallpapers.screens.discovery;

import com.ixdalor.hdwallpapers.app_repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoveryViewModel_Factory implements Factory<DiscoveryViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  public DiscoveryViewModel_Factory(Provider<DataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DiscoveryViewModel get() {
    // Two get() calls return two separate view models, even when the provider returns the same
    // repository both times.
    return new DiscoveryViewModel(repositoryProvider.get());
  }

  public static Factory<DiscoveryViewModel> create(Provider<DataRepository> repositoryProvider) {
    return new DiscoveryViewModel_Factory(repositoryProvider);
  }
}
