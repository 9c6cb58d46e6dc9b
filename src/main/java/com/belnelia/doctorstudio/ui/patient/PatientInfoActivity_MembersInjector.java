/*
 * Sets the injected fields of a PatientInfoActivity. It runs the BaseActivity injector on the
 * instance and then assigns mPatientDataSource from its provider. The constructor's asserts reject
 * null collaborators only when assertions are enabled at runtime.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientInfoActivity_MembersInjector
    implements MembersInjector<PatientInfoActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<PatientDataSource> mPatientDataSourceProvider;

  public PatientInfoActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPatientDataSourceProvider != null;
    this.mPatientDataSourceProvider = mPatientDataSourceProvider;
  }

  @Override
  public void injectMembers(PatientInfoActivity instance) {
    // A null instance fails here before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class fields are set first, and then this class's own field is set from a fresh
    // provider.get() call.
    supertypeInjector.injectMembers(instance);
    instance.mPatientDataSource = mPatientDataSourceProvider.get();
  }

  public static MembersInjector<PatientInfoActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    return new PatientInfoActivity_MembersInjector(supertypeInjector, mPatientDataSourceProvider);
  }
}
