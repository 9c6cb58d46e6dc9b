/*
 * Injects a CooperationMemberActivity. injectMembers throws on a null instance and runs the
 * BaseActivity injector before its own work, so base-class fields are ready first. It then assigns
 * mDoctorDataSource from the provider. The static create method builds the same injector as
 * calling the constructor directly.
 */
package com.belnelia.doctorstudio.ui.info;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CooperationMemberActivity_MembersInjector implements MembersInjector<CooperationMemberActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public CooperationMemberActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    // The checks run only with assertions enabled. Without them a null provider is kept and only
    // fails when injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(CooperationMemberActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Written directly because the field is package-private and this class shares the activity's
    // package.
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  public static MembersInjector<CooperationMemberActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    return new CooperationMemberActivity_MembersInjector(supertypeInjector, mDoctorDataSourceProvider);
  }
}
