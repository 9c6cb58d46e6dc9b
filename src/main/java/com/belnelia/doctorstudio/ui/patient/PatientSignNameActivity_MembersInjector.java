/*
 * Fills PatientSignNameActivity's injected field through Dagger's MembersInjector contract. It
 * first runs the BaseActivity injector, then sets mDoctorDataSource from its provider.
 * PatientSignNameActivity.initView triggers this through the component's inject call.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientSignNameActivity_MembersInjector implements MembersInjector<PatientSignNameActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public PatientSignNameActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    // These checks only run when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(PatientSignNameActivity instance) {
    // A null target fails right away with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  /**
   * Static factory that passes both dependencies to the constructor.
   */
  public static MembersInjector<PatientSignNameActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {  
      return new PatientSignNameActivity_MembersInjector(
      supertypeInjector, mDoctorDataSourceProvider);
  }
}
