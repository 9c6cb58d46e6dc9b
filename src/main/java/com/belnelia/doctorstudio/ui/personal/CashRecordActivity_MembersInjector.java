/*
 * Fills the injected fields of CashRecordActivity. Base class members are injected first through
 * supertypeInjector, then mDoctorSource is set from its provider. The create method builds an
 * instance from the same two dependencies.
 */
package com.belnelia.doctorstudio.ui.personal;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CashRecordActivity_MembersInjector implements MembersInjector<CashRecordActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorSourceProvider;

  public CashRecordActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorSourceProvider) {
    // These asserts are checked only when the JVM runs with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorSourceProvider != null;
    this.mDoctorSourceProvider = mDoctorSourceProvider;
  }

  @Override
  public void injectMembers(CashRecordActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Injects BaseActivity members first, so they are already set when the subclass field is
    // assigned.
    supertypeInjector.injectMembers(instance);
    // get is called on every injection, so the scope of the provider decides whether activities
    // share one DoctorDataSource.
    instance.mDoctorSource = mDoctorSourceProvider.get();
  }

  public static MembersInjector<CashRecordActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorSourceProvider) {
    return new CashRecordActivity_MembersInjector(supertypeInjector, mDoctorSourceProvider);
  }
}
