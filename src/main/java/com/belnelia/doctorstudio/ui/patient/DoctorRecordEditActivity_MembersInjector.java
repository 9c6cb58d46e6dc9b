/*
 * Completes injection for a DoctorRecordEditActivity. The BaseActivity injector fills the
 * inherited members, then mDoctorDataSource is taken from its provider and assigned directly to
 * the package-visible field. The instance holds only those two final references, set once in the
 * constructor.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoctorRecordEditActivity_MembersInjector implements MembersInjector<DoctorRecordEditActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public DoctorRecordEditActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {  
    // Both arguments must be non-null, and the asserts enforce that only when assertions are
    // enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(DoctorRecordEditActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  /**
   * Static factory that does the same as calling the constructor with these arguments.
   */
  public static MembersInjector<DoctorRecordEditActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    return new DoctorRecordEditActivity_MembersInjector(supertypeInjector, mDoctorDataSourceProvider);
  }
}
