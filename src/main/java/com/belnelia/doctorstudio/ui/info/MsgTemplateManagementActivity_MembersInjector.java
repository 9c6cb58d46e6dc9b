/*
 * Dagger members injector for MsgTemplateManagementActivity. It first fills the fields that
 * BaseActivity declares through the supertype injector, then sets mDoctorDataSource from its
 * provider, with one provider call per injection. create is a static factory over the constructor.
 */
package com.belnelia.doctorstudio.ui.info;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MsgTemplateManagementActivity_MembersInjector implements MembersInjector<MsgTemplateManagementActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public MsgTemplateManagementActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    // These checks run only when JVM assertions are enabled. Otherwise a null provider is accepted
    // here and fails with a NullPointerException when injectMembers runs.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(MsgTemplateManagementActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  public static MembersInjector<MsgTemplateManagementActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    return new MsgTemplateManagementActivity_MembersInjector(supertypeInjector, mDoctorDataSourceProvider);
  }
}
