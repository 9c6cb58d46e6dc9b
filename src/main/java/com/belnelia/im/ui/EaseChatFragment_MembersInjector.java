/*
 * Fills the injected data-source field of an EaseChatFragment. It first hands the instance to the
 * EaseBaseFragment injector, then reads the data source from its provider. The injector keeps only
 * these two collaborators, set once in the constructor.
 */
package com.belnelia.im.ui;

import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EaseChatFragment_MembersInjector implements MembersInjector<EaseChatFragment> {
  private final MembersInjector<EaseBaseFragment> supertypeInjector;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public EaseChatFragment_MembersInjector(
      MembersInjector<EaseBaseFragment> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    // Asserts check for null only when assertions are enabled at runtime.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(EaseChatFragment instance) {
    // Null input is rejected before any injector or provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-fragment injector runs first, so its fields are in place before mDoctorDataSource
    // is set.
    supertypeInjector.injectMembers(instance);
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  /**
   * Static factory that only wraps the constructor.
   */
  public static MembersInjector<EaseChatFragment> create(
      MembersInjector<EaseBaseFragment> supertypeInjector,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    return new EaseChatFragment_MembersInjector(supertypeInjector, mDoctorDataSourceProvider);
  }
}
