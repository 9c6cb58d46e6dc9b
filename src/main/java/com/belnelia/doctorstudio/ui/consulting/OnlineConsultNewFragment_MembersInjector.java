/*
 * Injects an OnlineConsultNewFragment: injectMembers rejects null, runs the BaseFragment injector
 * for the inherited fields, then sets mDoctorSource from its provider. Collaborators come through
 * the constructor or the static create factory. The constructor checks them only with assert
 * statements, which have an effect only when assertions are enabled.
 */
package com.belnelia.doctorstudio.ui.consulting;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnlineConsultNewFragment_MembersInjector implements MembersInjector<OnlineConsultNewFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorSourceProvider;

  public OnlineConsultNewFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector,
      Provider<DoctorDataSource> mDoctorSourceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorSourceProvider != null;
    this.mDoctorSourceProvider = mDoctorSourceProvider;
  }

  @Override
  public void injectMembers(OnlineConsultNewFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the subclass field, matching the order the other fragment
    // injectors use.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get once; sharing across fragments depends on the provider's binding.
    instance.mDoctorSource = mDoctorSourceProvider.get();
  }

  public static MembersInjector<OnlineConsultNewFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<DoctorDataSource> mDoctorSourceProvider) {
    return new OnlineConsultNewFragment_MembersInjector(supertypeInjector, mDoctorSourceProvider);
  }
}
