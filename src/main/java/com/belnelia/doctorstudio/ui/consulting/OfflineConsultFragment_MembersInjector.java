/*
 * Injects an OfflineConsultFragment: injectMembers rejects null, lets the BaseFragment injector
 * fill the inherited fields first, then sets mDoctorSource from its provider. Both collaborators
 * come in through the constructor or the static create factory. The constructor checks them only
 * with assert statements, which run only when assertions are enabled.
 */
package com.belnelia.doctorstudio.ui.consulting;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfflineConsultFragment_MembersInjector implements MembersInjector<OfflineConsultFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorSourceProvider;

  public OfflineConsultFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector,
      Provider<DoctorDataSource> mDoctorSourceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorSourceProvider != null;
    this.mDoctorSourceProvider = mDoctorSourceProvider;
  }

  @Override
  public void injectMembers(OfflineConsultFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the subclass field, so everything BaseFragment needs is
    // already set.
    supertypeInjector.injectMembers(instance);
    // Asks the provider on each injection; whether instances are shared depends on how the
    // provider is bound.
    instance.mDoctorSource = mDoctorSourceProvider.get();
  }

  public static MembersInjector<OfflineConsultFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<DoctorDataSource> mDoctorSourceProvider) {
    return new OfflineConsultFragment_MembersInjector(supertypeInjector, mDoctorSourceProvider);
  }
}
