/*
 * Fills FindPwdActivity's injected field. injectMembers first runs the BaseActivity injector for
 * inherited fields, then sets mSource from its provider. The provider is queried on every call, so
 * whether instances are shared depends on how that provider is scoped.
 */
package com.belnelia.doctorstudio.ui.entry;

import com.belnelia.doctorstudio.http.rest.ProfileDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindPwdActivity_MembersInjector implements MembersInjector<FindPwdActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<ProfileDataSource> mSourceProvider;

  public FindPwdActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<ProfileDataSource> mSourceProvider) {  
    // These asserts run only when assertions are enabled; otherwise null arguments are stored as
    // given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSourceProvider != null;
    this.mSourceProvider = mSourceProvider;
  }

  @Override
  public void injectMembers(FindPwdActivity instance) {  
    // A null activity fails at once with an explicit message instead of a later null dereference.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mSource = mSourceProvider.get();
  }

  public static MembersInjector<FindPwdActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<ProfileDataSource> mSourceProvider) {  
      return new FindPwdActivity_MembersInjector(supertypeInjector, mSourceProvider);
  }
}
