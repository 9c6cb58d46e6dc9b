/*
 * Fills the @Inject fields of MessageTemplateActivity. Each injectMembers call first runs the
 * BaseActivity injector, then sets mDoctorDataSource from its provider.
 */
package com.belnelia.doctorstudio.ui.home;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageTemplateActivity_MembersInjector implements MembersInjector<MessageTemplateActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public MessageTemplateActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    // These checks run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(MessageTemplateActivity instance) {
    // A null instance fails at once with a NullPointerException that explains the cause.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call asks the provider again, so how the DoctorDataSource instance is shared depends on
    // that provider's binding.
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  public static MembersInjector<MessageTemplateActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    return new MessageTemplateActivity_MembersInjector(supertypeInjector, mDoctorDataSourceProvider);
  }
}
