/*
 * Injects an EditGroupActivity in two steps on the same instance: the BaseActivity members
 * injector runs first, then mDoctorDataSource is assigned from its provider. A null instance is
 * refused with a NullPointerException before either step.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditGroupActivity_MembersInjector implements MembersInjector<EditGroupActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public EditGroupActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {  
    // Both constructor arguments must be non-null, and the asserts check this only when assertions
    // are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(EditGroupActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is consulted on each call, so repeated injections may get the same data source
    // or a new one, depending on its scoping.
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  public static MembersInjector<EditGroupActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    return new EditGroupActivity_MembersInjector(supertypeInjector, mDoctorDataSourceProvider);
  }
}
