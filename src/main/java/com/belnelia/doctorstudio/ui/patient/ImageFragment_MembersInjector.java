/*
 * Fills the injected fields of an ImageFragment. injectMembers first runs the BaseFragment
 * injector on the instance, then sets mDoctorDataSource from its provider. create is a static
 * factory that takes the same two dependencies as the constructor.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageFragment_MembersInjector implements MembersInjector<ImageFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public ImageFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    // These null checks run only when Java assertions are enabled. Otherwise a null provider fails
    // later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(ImageFragment instance) {
    // A null target is rejected at once with a clear message instead of failing partway through.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class members are injected before the subclass field.
    supertypeInjector.injectMembers(instance);
    // Asks the provider for a value on each call. Whether the same instance comes back depends on
    // how the provider is bound.
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  public static MembersInjector<ImageFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<DoctorDataSource> mDoctorDataSourceProvider) {  
      return new ImageFragment_MembersInjector(supertypeInjector, mDoctorDataSourceProvider);
  }
}
