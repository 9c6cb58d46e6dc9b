/*
 * Fills the injectable members of a ConsultHistoryFragment: the BaseFragment members through the
 * supertype injector, then mDoctorDataSource from its provider.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConsultHistoryFragment_MembersInjector implements MembersInjector<ConsultHistoryFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public ConsultHistoryFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    // The null checks run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(ConsultHistoryFragment instance) {
    // A null fragment is rejected with NullPointerException before any injection takes place.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The DoctorDataSource comes from the provider each time injectMembers runs.
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  public static MembersInjector<ConsultHistoryFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
      // Static factory that builds the injector from the same two dependencies as the constructor.
      return new ConsultHistoryFragment_MembersInjector(supertypeInjector, mDoctorDataSourceProvider);
  }
}
