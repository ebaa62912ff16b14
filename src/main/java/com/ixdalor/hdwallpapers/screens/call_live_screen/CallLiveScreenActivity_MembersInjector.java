/*
 * Fills the dataRepository field of a CallLiveScreenActivity with a DataRepository obtained from
 * the provider when injectMembers runs.
 */
package com.ixdalor.hdwallpapers.screens.call_live_screen;

import com.ixdalor.hdwallpapers.app_repository.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallLiveScreenActivity_MembersInjector implements MembersInjector<CallLiveScreenActivity> {
  private final Provider<DataRepository> dataRepositoryProvider;

  public CallLiveScreenActivity_MembersInjector(
      Provider<DataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public static MembersInjector<CallLiveScreenActivity> create(
      Provider<DataRepository> dataRepositoryProvider) {
    return new CallLiveScreenActivity_MembersInjector(dataRepositoryProvider);
  }

  @Override
  public void injectMembers(CallLiveScreenActivity instance) {
    // Code in the activity that reads dataRepository before this call sees the field's earlier
    // value. Calling injectMembers again overwrites the field with a new lookup from the provider.
    injectDataRepository(instance, dataRepositoryProvider.get());
  }

  /**
   * Static setter that can be used without a provider; it writes the field directly and does not
   * check for null.
   */
  public static void injectDataRepository(CallLiveScreenActivity instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }
}
