/*
 * Injects a SymptomFeedbackActivity in two steps. The supertype injector fills what BaseActivity
 * declares, then mPatientDataSource is set from the provider. The static create builds the same
 * object as the constructor.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SymptomFeedbackActivity_MembersInjector
    implements MembersInjector<SymptomFeedbackActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<PatientDataSource> mPatientDataSourceProvider;

  public SymptomFeedbackActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    // Checked only when assertions are enabled at run time; without them, null arguments are
    // accepted here.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPatientDataSourceProvider != null;
    this.mPatientDataSourceProvider = mPatientDataSourceProvider;
  }

  @Override
  public void injectMembers(SymptomFeedbackActivity instance) {
    if (instance == null) {
      // A null instance is rejected before either step runs, so no partial injection happens.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called once per injection; whether the result is shared is decided by the provider,
    // not here.
    instance.mPatientDataSource = mPatientDataSourceProvider.get();
  }

  public static MembersInjector<SymptomFeedbackActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    return new SymptomFeedbackActivity_MembersInjector(supertypeInjector, mPatientDataSourceProvider);
  }
}
