/*
 * Injects an OnlineConsultFragment: injectMembers rejects null, runs the BaseFragment injector for
 * the inherited fields, then fills two data-source fields from one provider. Collaborators arrive
 * through the constructor or the static create factory. The constructor guards them only with
 * assert statements, so null checks happen only when assertions are enabled.
 */
package com.belnelia.doctorstudio.ui.consulting;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnlineConsultFragment_MembersInjector implements MembersInjector<OnlineConsultFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<DoctorDataSource> doctorSourceProvider;

  public OnlineConsultFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector,
      Provider<DoctorDataSource> doctorSourceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert doctorSourceProvider != null;
    this.doctorSourceProvider = doctorSourceProvider;
  }

  @Override
  public void injectMembers(OnlineConsultFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass is injected first so inherited fields are ready before the subclass fields.
    supertypeInjector.injectMembers(instance);
    instance.mDoctorSource = doctorSourceProvider.get();
    // The provider is asked a second time; both fields hold the same object only if the provider
    // returns the same instance.
    instance.mDoctorDataSource = doctorSourceProvider.get();
  }

  public static MembersInjector<OnlineConsultFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<DoctorDataSource> doctorSourceProvider) {
    return new OnlineConsultFragment_MembersInjector(supertypeInjector, doctorSourceProvider);
  }
}
