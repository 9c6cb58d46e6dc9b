/*
 * Sets the injected fields of ArchiveSettingFragment. The BaseFragment injector runs first, then
 * mPatientDataSource is taken from its provider.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.ui.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArchiveSettingFragment_MembersInjector implements MembersInjector<ArchiveSettingFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<PatientDataSource> mPatientDataSourceProvider;

  /**
   * Both null checks use assert, so they run only when assertions are enabled.
   */
  public ArchiveSettingFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPatientDataSourceProvider != null;
    this.mPatientDataSourceProvider = mPatientDataSourceProvider;
  }

  @Override
  public void injectMembers(ArchiveSettingFragment instance) {
    // A null fragment is rejected with NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get is called on every injection, so whether the same instance comes back depends on the
    // provider's scoping.
    instance.mPatientDataSource = mPatientDataSourceProvider.get();
  }

  /**
   * Static factory that only forwards to the constructor.
   */
  public static MembersInjector<ArchiveSettingFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<PatientDataSource> mPatientDataSourceProvider) {
    return new ArchiveSettingFragment_MembersInjector(supertypeInjector, mPatientDataSourceProvider);
  }
}
