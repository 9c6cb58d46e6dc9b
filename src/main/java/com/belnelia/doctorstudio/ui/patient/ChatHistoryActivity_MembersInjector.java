/*
 * Injects ChatHistoryActivity for Dagger. The BaseActivity injector first fills the inherited
 * members, then mDoctorDataSource is set from its provider. create is a static factory that takes
 * the same two collaborators as the constructor.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatHistoryActivity_MembersInjector implements MembersInjector<ChatHistoryActivity> {
  /**
   * Injector for the members ChatHistoryActivity inherits from BaseActivity.
   */
  private final MembersInjector<BaseActivity> supertypeInjector;
  /**
   * Supplies the DoctorDataSource; get() is called once per injectMembers call.
   */
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public ChatHistoryActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    // These asserts run only when assertions are enabled, so a null collaborator otherwise passes
    // here and fails later on use.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(ChatHistoryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are filled first, then the subclass field.
    supertypeInjector.injectMembers(instance);
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  public static MembersInjector<ChatHistoryActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    return new ChatHistoryActivity_MembersInjector(supertypeInjector, mDoctorDataSourceProvider);
  }
}
