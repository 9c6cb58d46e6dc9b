/*
 * Fills the injectable field of a QASolutionActivity. injectMembers first lets the BaseActivity
 * injector handle inherited members, then takes a PatientDataSource from the provider and assigns
 * it to mPatientDataSource. create is a static factory for the same constructor. The asserts
 * reject null providers only when Java assertions are enabled.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QASolutionActivity_MembersInjector implements MembersInjector<QASolutionActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<PatientDataSource> mPatientDataSourceProvider;

  public QASolutionActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPatientDataSourceProvider != null;
    this.mPatientDataSourceProvider = mPatientDataSourceProvider;
  }

  @Override
  public void injectMembers(QASolutionActivity instance) {
    // A null activity fails at once with a NullPointerException instead of failing partway through
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mPatientDataSource = mPatientDataSourceProvider.get();
  }

  public static MembersInjector<QASolutionActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    return new QASolutionActivity_MembersInjector(supertypeInjector, mPatientDataSourceProvider);
  }
}
