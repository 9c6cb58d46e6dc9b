/*
 * Fills the injected fields of a SetScheduleActivity. The BaseActivity injector runs on the
 * instance first, then mDoctorSource receives a DoctorDataSource from the provider.
 */
package com.belnelia.doctorstudio.ui.personal;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetScheduleActivity_MembersInjector
    implements MembersInjector<SetScheduleActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorSourceProvider;

  public SetScheduleActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorSourceProvider) {
    // The asserts only check for null when Java assertions are enabled. With them off, a null
    // provider is kept and fails at injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorSourceProvider != null;
    this.mDoctorSourceProvider = mDoctorSourceProvider;
  }

  @Override
  public void injectMembers(SetScheduleActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Provider.get is called on each injection, so each activity instance gets whatever the
    // provider returns at that moment.
    instance.mDoctorSource = mDoctorSourceProvider.get();
  }

  public static MembersInjector<SetScheduleActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorSourceProvider) {
    return new SetScheduleActivity_MembersInjector(supertypeInjector, mDoctorSourceProvider);
  }
}
