/*
 * Fills the injected fields of InfoCenterFragment. It first runs the BaseFragment injector, then
 * sets mDoctorDataSource from its provider. create builds it from those two dependencies.
 */
package com.belnelia.doctorstudio.ui.home;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoCenterFragment_MembersInjector implements MembersInjector<InfoCenterFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public InfoCenterFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    // Both dependencies are checked only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(InfoCenterFragment instance) {
    // A null fragment fails at once with a message instead of failing inside the supertype
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs first, so the base class fields are set before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  public static MembersInjector<InfoCenterFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    return new InfoCenterFragment_MembersInjector(supertypeInjector, mDoctorDataSourceProvider);
  }
}
