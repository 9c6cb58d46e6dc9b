/*
 * Fills the injected fields of a CooperationScheduleFragment for Dagger. injectMembers first
 * passes the instance to the BaseFragment injector so inherited fields are set, then assigns
 * mDoctorDataSource from its provider. This direct assignment works because that field is not
 * private and this class shares its package.
 */
package com.belnelia.doctorstudio.ui.info;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CooperationScheduleFragment_MembersInjector implements MembersInjector<CooperationScheduleFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public CooperationScheduleFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(CooperationScheduleFragment instance) {
    // A null fragment is rejected before either injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called once per injection; whether it returns a shared instance depends on the
    // provider's binding.
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  /**
   * Static factory that only forwards to the constructor.
   */
  public static MembersInjector<CooperationScheduleFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    return new CooperationScheduleFragment_MembersInjector(supertypeInjector, mDoctorDataSourceProvider);
  }
}
