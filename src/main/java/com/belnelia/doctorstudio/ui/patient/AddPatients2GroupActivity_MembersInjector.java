/*
 * Sets the injected fields of AddPatients2GroupActivity. The BaseActivity injector runs first,
 * then mPatientSource is taken from its provider.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddPatients2GroupActivity_MembersInjector implements MembersInjector<AddPatients2GroupActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<PatientDataSource> mPatientSourceProvider;

  /**
   * Both null checks use assert, so they run only when assertions are enabled.
   */
  public AddPatients2GroupActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientSourceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPatientSourceProvider != null;
    this.mPatientSourceProvider = mPatientSourceProvider;
  }

  @Override
  public void injectMembers(AddPatients2GroupActivity instance) {
    // A null activity is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get is called on every injection, so whether the same instance comes back depends on the
    // provider's scoping.
    instance.mPatientSource = mPatientSourceProvider.get();
  }

  /**
   * Static factory that only forwards to the constructor.
   */
  public static MembersInjector<AddPatients2GroupActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientSourceProvider) {
    return new AddPatients2GroupActivity_MembersInjector(supertypeInjector, mPatientSourceProvider);
  }
}
