/*
 * Fills the injected fields of a ChatFragment. It first hands the instance to the EaseChatFragment
 * injector, then sets the data source and dialog manager from their providers. The injector holds
 * only those three collaborators, which are fixed at construction.
 */
package com.belnelia.im.ui;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.manager.DialogManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final MembersInjector<EaseChatFragment> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;
  private final Provider<DialogManager> mDialogManagerProvider;

  public ChatFragment_MembersInjector(
      MembersInjector<EaseChatFragment> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider,
      Provider<DialogManager> mDialogManagerProvider) {
    // These checks are assert statements, so they run only when the JVM enables assertions;
    // otherwise a null argument is stored and fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
    assert mDialogManagerProvider != null;
    this.mDialogManagerProvider = mDialogManagerProvider;
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields declared higher in the hierarchy are set before this class's own.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() on the provider, so whether fragments share one object depends on
    // the provider.
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
    instance.mDialogManager = mDialogManagerProvider.get();
  }

  /**
   * Static factory that does the same as the constructor with these arguments.
   */
  public static MembersInjector<ChatFragment> create(
      MembersInjector<EaseChatFragment> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider,
      Provider<DialogManager> mDialogManagerProvider) {
    return new ChatFragment_MembersInjector(
        supertypeInjector, mDoctorDataSourceProvider, mDialogManagerProvider);
  }
}
