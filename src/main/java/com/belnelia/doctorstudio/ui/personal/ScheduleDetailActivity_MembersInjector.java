/*
 * Fills ScheduleDetailActivity's injected field. injectMembers first runs the BaseActivity
 * injector on the instance, then assigns mDoctorDataSource from its provider. create is a static
 * factory that wraps the constructor. The constructor's null checks use assert, so they run only
 * when Java assertions are enabled.
 */
package com.belnelia.doctorstudio.ui.personal;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleDetailActivity_MembersInjector
    implements MembersInjector<ScheduleDetailActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public ScheduleDetailActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(ScheduleDetailActivity instance) {
    // A null instance fails here, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype's members are injected first, so BaseActivity's fields are set before this
    // class's own field.
    supertypeInjector.injectMembers(instance);
    // The provider decides whether each call yields a shared or a new DoctorDataSource.
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  public static MembersInjector<ScheduleDetailActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    return new ScheduleDetailActivity_MembersInjector(
        supertypeInjector, mDoctorDataSourceProvider);
  }
}
