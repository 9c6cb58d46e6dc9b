/*
 * Fills the injected field of OrderQueryActivity. The BaseActivity injector runs first, then
 * mDoctorDataSource is taken from its provider. create is a static factory for the same
 * constructor, and injectMembers rejects a null activity with a NullPointerException.
 */
package com.belnelia.doctorstudio.ui.personal;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderQueryActivity_MembersInjector implements MembersInjector<OrderQueryActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public OrderQueryActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    // These asserts are checked only when the JVM runs with assertions enabled. Otherwise null
    // arguments are stored without complaint.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(OrderQueryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called once per injection. Whether it returns the same instance each time depends
    // on how the provider is bound.
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  public static MembersInjector<OrderQueryActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    return new OrderQueryActivity_MembersInjector(supertypeInjector, mDoctorDataSourceProvider);
  }
}
