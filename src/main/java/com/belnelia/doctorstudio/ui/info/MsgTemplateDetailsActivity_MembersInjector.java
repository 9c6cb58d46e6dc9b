/*
 * Dagger members injector for MsgTemplateDetailsActivity. It first fills the fields that
 * BaseActivity declares through the supertype injector, then sets mDoctorDataSource from its
 * provider, with one provider call per injection. create is a static factory that wraps the
 * constructor.
 */
package com.belnelia.doctorstudio.ui.info;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MsgTemplateDetailsActivity_MembersInjector implements MembersInjector<MsgTemplateDetailsActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public MsgTemplateDetailsActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    // These asserts check only when JVM assertions are enabled. Without them a null provider is
    // accepted here and fails with a NullPointerException when injectMembers runs.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(MsgTemplateDetailsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are filled before this class's field, so inherited state is ready first.
    supertypeInjector.injectMembers(instance);
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  public static MembersInjector<MsgTemplateDetailsActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    return new MsgTemplateDetailsActivity_MembersInjector(supertypeInjector, mDoctorDataSourceProvider);
  }
}
