/*
 * Fills the repository field of a LoadingDialog with a DataRepository taken from the provider
 * during injectMembers.
 */
package com.ixdalor.hdwallpapers.screens.loading;

import com.ixdalor.hdwallpapers.app_repository.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadingDialog_MembersInjector implements MembersInjector<LoadingDialog> {
  private final Provider<DataRepository> repositoryProvider;

  public LoadingDialog_MembersInjector(Provider<DataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<LoadingDialog> create(
      Provider<DataRepository> repositoryProvider) {
    return new LoadingDialog_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(LoadingDialog instance) {
    // One provider lookup per call; repeated injection overwrites the field with the newest value
    // from the provider.
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Static, so a caller that already holds a DataRepository can set the field directly; no null
   * check is made.
   */
  public static void injectRepository(LoadingDialog instance, DataRepository repository) {
    instance.repository = repository;
  }
}
