/*
 * Fills the injectable fields of a RemoteConsultationActivity. The BaseActivity injector handles
 * the inherited members first, and then mPatientDataSource gets the value its provider returns at
 * that call. A null instance causes a NullPointerException before either step.
 */
package com.belnelia.doctorstudio.ui.home;

import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoteConsultationActivity_MembersInjector implements MembersInjector<RemoteConsultationActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<PatientDataSource> mPatientDataSourceProvider;

  public RemoteConsultationActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    // The asserts guard only when assertions are enabled; otherwise a null provider is stored and
    // fails on its first get in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPatientDataSourceProvider != null;
    this.mPatientDataSourceProvider = mPatientDataSourceProvider;
  }

  @Override
  public void injectMembers(RemoteConsultationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mPatientDataSource = mPatientDataSourceProvider.get();
  }

  public static MembersInjector<RemoteConsultationActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    return new RemoteConsultationActivity_MembersInjector(supertypeInjector, mPatientDataSourceProvider);
  }
}
