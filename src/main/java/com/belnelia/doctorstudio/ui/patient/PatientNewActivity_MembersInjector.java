/*
 * Sets the injected fields of a PatientNewActivity in two steps: the BaseActivity injector runs on
 * the instance, then mPatientDataSource is taken from the provider. Both collaborators are fixed
 * when the object is built, through the constructor or the create factory.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientNewActivity_MembersInjector
    implements MembersInjector<PatientNewActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<PatientDataSource> mPatientDataSourceProvider;

  public PatientNewActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPatientDataSourceProvider != null;
    this.mPatientDataSourceProvider = mPatientDataSourceProvider;
  }

  @Override
  public void injectMembers(PatientNewActivity instance) {
    // Rejects a null target with a NullPointerException before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this subclass's mPatientDataSource, and the provider
    // is asked again on every injectMembers call.
    supertypeInjector.injectMembers(instance);
    instance.mPatientDataSource = mPatientDataSourceProvider.get();
  }

  public static MembersInjector<PatientNewActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    return new PatientNewActivity_MembersInjector(supertypeInjector, mPatientDataSourceProvider);
  }
}
