/*
 * Fills a MessageCenterActivity's injected fields. It first fills everything BaseActivity declares
 * through the supertype injector, then sets mDoctorDataSource from its provider. create() and the
 * constructor build the same kind of object.
 */
package com.belnelia.doctorstudio.ui.info;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageCenterActivity_MembersInjector implements MembersInjector<MessageCenterActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public MessageCenterActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null is stored and
    // fails later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(MessageCenterActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // provider.get() runs on each injection, so each activity gets whatever the provider returns
    // at that moment.
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  public static MembersInjector<MessageCenterActivity> create(MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {  
      return new MessageCenterActivity_MembersInjector(supertypeInjector, mDoctorDataSourceProvider);
  }
}
