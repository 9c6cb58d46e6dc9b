/*
 * Fills the injectable field of a SearchPatientsActivity. injectMembers first lets the
 * BaseActivity injector handle inherited members, then takes a PatientDataSource from the provider
 * and assigns it to mPatientSource. create is a static factory for the same constructor. The
 * asserts reject null providers only when Java assertions are enabled.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchPatientsActivity_MembersInjector
    implements MembersInjector<SearchPatientsActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<PatientDataSource> mPatientSourceProvider;

  public SearchPatientsActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientSourceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPatientSourceProvider != null;
    this.mPatientSourceProvider = mPatientSourceProvider;
  }

  @Override
  public void injectMembers(SearchPatientsActivity instance) {
    // A null activity fails at once with a NullPointerException instead of failing partway through
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mPatientSource = mPatientSourceProvider.get();
  }

  public static MembersInjector<SearchPatientsActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientSourceProvider) {
    return new SearchPatientsActivity_MembersInjector(supertypeInjector, mPatientSourceProvider);
  }
}
