/*
 * Performs field injection for PersonalInfoActivity. The injector for BaseActivity runs before
 * mDoctorDataSource is assigned from its provider. The static create method wraps the constructor,
 * and a null activity passed to injectMembers throws a NullPointerException.
 */
package com.belnelia.doctorstudio.ui.personal;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalInfoActivity_MembersInjector implements MembersInjector<PersonalInfoActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public PersonalInfoActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    // These checks run only when assertions are enabled at runtime. Without them, null arguments
    // are kept silently.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(PersonalInfoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked once for each injected activity. Its binding decides whether that
    // yields a shared instance or a new one.
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  public static MembersInjector<PersonalInfoActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    return new PersonalInfoActivity_MembersInjector(supertypeInjector, mDoctorDataSourceProvider);
  }
}
