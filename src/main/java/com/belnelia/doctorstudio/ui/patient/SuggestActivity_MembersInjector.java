/*
 * Fills the injectable fields of a SuggestActivity: the fields it inherits from BaseActivity are
 * handled first by the supertype injector, and then mPatientDataSource is taken from its provider.
 * Both collaborators are fixed when the injector is built, either by the constructor or by create.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SuggestActivity_MembersInjector
    implements MembersInjector<SuggestActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<PatientDataSource> mPatientDataSourceProvider;

  public SuggestActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null argument is
    // stored as it is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPatientDataSourceProvider != null;
    this.mPatientDataSourceProvider = mPatientDataSourceProvider;
  }

  @Override
  public void injectMembers(SuggestActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are filled before the subclass field, so BaseActivity's injected state is
    // already present when mPatientDataSource is set.
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every injection. Whether activities share one
    // PatientDataSource therefore depends on the provider's scope.
    instance.mPatientDataSource = mPatientDataSourceProvider.get();
  }

  public static MembersInjector<SuggestActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    return new SuggestActivity_MembersInjector(supertypeInjector, mPatientDataSourceProvider);
  }
}
