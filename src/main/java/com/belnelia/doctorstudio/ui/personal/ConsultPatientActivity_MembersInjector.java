/*
 * Fills a ConsultPatientActivity's injected members: the BaseActivity injector runs first, then
 * mDoctorSource gets its provider's get() result on every injectMembers call.
 */
package com.belnelia.doctorstudio.ui.personal;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConsultPatientActivity_MembersInjector implements MembersInjector<ConsultPatientActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorSourceProvider;

  public ConsultPatientActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorSourceProvider) {
    // Assertions run only when enabled, so a null could otherwise be stored here.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorSourceProvider != null;
    this.mDoctorSourceProvider = mDoctorSourceProvider;
  }

  @Override
  public void injectMembers(ConsultPatientActivity instance) {
    // A null instance is rejected before any member is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members are set before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mDoctorSource = mDoctorSourceProvider.get();
  }

  /**
   * Static factory equal to calling the constructor.
   */
  public static MembersInjector<ConsultPatientActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorSourceProvider) {
    return new ConsultPatientActivity_MembersInjector(supertypeInjector, mDoctorSourceProvider);
  }
}
