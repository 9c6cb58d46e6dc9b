/*
 * Injects an OrderDetailRecipeFragment. BaseFragment's members are injected first through the
 * supertype injector, and then mPatientDataSource is set from its provider. create builds the
 * injector from both parts. The constructor asserts that both arguments are non-null, but only
 * when assertions are enabled.
 */
package com.belnelia.doctorstudio.ui.personal;

import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.ui.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderDetailRecipeFragment_MembersInjector implements MembersInjector<OrderDetailRecipeFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<PatientDataSource> mPatientDataSourceProvider;

  public OrderDetailRecipeFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPatientDataSourceProvider != null;
    this.mPatientDataSourceProvider = mPatientDataSourceProvider;
  }

  @Override
  public void injectMembers(OrderDetailRecipeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first so that BaseFragment's fields are set before this class's own
    // field.
    supertypeInjector.injectMembers(instance);
    instance.mPatientDataSource = mPatientDataSourceProvider.get();
  }

  public static MembersInjector<OrderDetailRecipeFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    return new OrderDetailRecipeFragment_MembersInjector(supertypeInjector, mPatientDataSourceProvider);
  }
}
