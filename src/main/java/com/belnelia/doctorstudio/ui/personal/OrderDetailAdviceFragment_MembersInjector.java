/*
 * Dagger members injector for OrderDetailAdviceFragment. injectMembers first lets the BaseFragment
 * injector fill the inherited fields, then sets mPatientDataSource from its provider, calling
 * get() once for each injection. create is a static factory that returns the same object the
 * constructor builds. The constructor's null checks are assert statements, so they run only when
 * assertions are enabled.
 */
package com.belnelia.doctorstudio.ui.personal;

import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.ui.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderDetailAdviceFragment_MembersInjector implements
    MembersInjector<OrderDetailAdviceFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;

  private final Provider<PatientDataSource> mPatientDataSourceProvider;

  public OrderDetailAdviceFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPatientDataSourceProvider != null;
    this.mPatientDataSourceProvider = mPatientDataSourceProvider;
  }

  @Override
  public void injectMembers(OrderDetailAdviceFragment instance) {
    if (instance == null) {
      // A null fragment is rejected before any injector or provider is touched.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mPatientDataSource = mPatientDataSourceProvider.get();
  }

  public static MembersInjector<OrderDetailAdviceFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    return new OrderDetailAdviceFragment_MembersInjector(
        supertypeInjector, mPatientDataSourceProvider);
  }
}
