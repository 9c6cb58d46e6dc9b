/*
 * Fills MyIncomeActivity's injected field. injectMembers first lets the BaseActivity injector fill
 * inherited fields, then takes a DoctorDataSource from the provider for mDoctorSource, and create
 * builds an injector from the two collaborators.
 */
package com.belnelia.doctorstudio.ui.personal;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyIncomeActivity_MembersInjector
    implements MembersInjector<MyIncomeActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorSourceProvider;

  public MyIncomeActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorSourceProvider) {
    // These checks run only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorSourceProvider != null;
    this.mDoctorSourceProvider = mDoctorSourceProvider;
  }

  @Override
  public void injectMembers(MyIncomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first; the provider is then asked again on every call, so its
    // own scope decides whether activities share one data source.
    supertypeInjector.injectMembers(instance);
    instance.mDoctorSource = mDoctorSourceProvider.get();
  }

  public static MembersInjector<MyIncomeActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorSourceProvider) {
    return new MyIncomeActivity_MembersInjector(supertypeInjector, mDoctorSourceProvider);
  }
}
