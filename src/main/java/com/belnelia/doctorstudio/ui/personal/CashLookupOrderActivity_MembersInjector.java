/*
 * Fills a CashLookupOrderActivity's injected fields in the same order as the withdrawal form's
 * injector: BaseActivity members first, then mDoctorSource from the provider.
 */
package com.belnelia.doctorstudio.ui.personal;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CashLookupOrderActivity_MembersInjector implements MembersInjector<CashLookupOrderActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorSourceProvider;

  public CashLookupOrderActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorSourceProvider) {
    // Checked only when Java assertions are enabled; with them off the arguments are stored as
    // given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorSourceProvider != null;
    this.mDoctorSourceProvider = mDoctorSourceProvider;
  }

  @Override
  public void injectMembers(CashLookupOrderActivity instance) {
    // A null activity is rejected before any member is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every injection, so each activity receives whatever instance the
    // provider returns at that moment.
    instance.mDoctorSource = mDoctorSourceProvider.get();
  }

  public static MembersInjector<CashLookupOrderActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorSourceProvider) {
    return new CashLookupOrderActivity_MembersInjector(supertypeInjector, mDoctorSourceProvider);
  }
}
