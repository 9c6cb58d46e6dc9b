/*
 * Fills the injected members of an AddPatientActivity: the BaseActivity injector runs first, then
 * mPatientDataSource is set from its Provider on each injectMembers call.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddPatientActivity_MembersInjector implements MembersInjector<AddPatientActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<PatientDataSource> mPatientDataSourceProvider;

  public AddPatientActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    // These checks run only when the JVM has assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPatientDataSourceProvider != null;
    this.mPatientDataSourceProvider = mPatientDataSourceProvider;
  }

  @Override
  public void injectMembers(AddPatientActivity instance) {
    // A null instance is rejected before any member is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called once per injection, so whether activities share one data source depends on
    // the provider's binding.
    instance.mPatientDataSource = mPatientDataSourceProvider.get();
  }

  /**
   * Factory that wraps the constructor with the same two arguments.
   */
  public static MembersInjector<AddPatientActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    return new AddPatientActivity_MembersInjector(supertypeInjector, mPatientDataSourceProvider);
  }
}
