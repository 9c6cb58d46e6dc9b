/*
 * Fills a CashGetActivity's injected fields: injectMembers first applies the BaseActivity
 * injector, then takes a DoctorDataSource from the provider and stores it in mDoctorSource.
 */
package com.belnelia.doctorstudio.ui.personal;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CashGetActivity_MembersInjector implements MembersInjector<CashGetActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorSourceProvider;

  public CashGetActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorSourceProvider) {
    // These asserts run only when Java assertions are enabled; otherwise the arguments are stored
    // as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorSourceProvider != null;
    this.mDoctorSourceProvider = mDoctorSourceProvider;
  }

  @Override
  public void injectMembers(CashGetActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first so BaseActivity's fields are set before this class's
    // own.
    supertypeInjector.injectMembers(instance);
    instance.mDoctorSource = mDoctorSourceProvider.get();
  }

  /**
   * Static factory taking the same arguments and giving the same result as the constructor.
   */
  public static MembersInjector<CashGetActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorSourceProvider) {
    return new CashGetActivity_MembersInjector(supertypeInjector, mDoctorSourceProvider);
  }
}
