/*
 * Fills the fragment's injected field. injectMembers rejects a null instance and runs the
 * BaseFragment injector first, so inherited fields are set before mPatientDataSource is assigned
 * from its provider. Each call takes whatever the provider returns at that time.
 */
package com.belnelia.doctorstudio.ui.info;

import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.ui.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderDetailRemoteConsulationFragment_MembersInjector implements MembersInjector<OrderDetailRemoteConsulationFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<PatientDataSource> mPatientDataSourceProvider;

  /**
   * Both arguments must be non-null, but the asserts check this only when assertions are enabled.
   */
  public OrderDetailRemoteConsulationFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<PatientDataSource> mPatientDataSourceProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPatientDataSourceProvider != null;
    this.mPatientDataSourceProvider = mPatientDataSourceProvider;
  }

  @Override
  public void injectMembers(OrderDetailRemoteConsulationFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before the subclass field.
    supertypeInjector.injectMembers(instance);
    instance.mPatientDataSource = mPatientDataSourceProvider.get();
  }

  public static MembersInjector<OrderDetailRemoteConsulationFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<PatientDataSource> mPatientDataSourceProvider) {  
      return new OrderDetailRemoteConsulationFragment_MembersInjector(supertypeInjector, mPatientDataSourceProvider);
  }
}
