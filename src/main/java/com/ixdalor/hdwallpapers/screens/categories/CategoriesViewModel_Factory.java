/*
 * Builds a new CategoriesViewModel on every get() call and passes it a DataRepository taken from
 * the provider at that moment. create() only wraps the provider and builds nothing.
 */
package com.ixdalor.hdwallpapers.screens.categories;

import com.ixdalor.hdwallpapers.app_repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoriesViewModel_Factory implements Factory<CategoriesViewModel> {
  private final Provider<DataRepository> repositoryProvider;

  public CategoriesViewModel_Factory(Provider<DataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CategoriesViewModel get() {
    // Two get() calls return two separate view models, even when the provider returns the same
    // repository both times.
    return new CategoriesViewModel(repositoryProvider.get());
  }

  public static Factory<CategoriesViewModel> create(
      Provider<DataRepository> repositoryProvider) {
    return new CategoriesViewModel_Factory(repositoryProvider);
  }
}
