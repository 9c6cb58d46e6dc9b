/*
 * Dagger member injection for MyPatientFragment: injectMembers rejects a null instance, lets the
 * BaseFragment injector fill the inherited fields, then assigns mPatientSource a value taken from
 * its provider on every call. create is the static factory that wires both dependencies.
 */
package com.belnelia.doctorstudio.ui.home;

import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.ui.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyPatientFragment_MembersInjector implements MembersInjector<MyPatientFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<PatientDataSource> mPatientSourceProvider;

  public MyPatientFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<PatientDataSource> mPatientSourceProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null argument is stored
    // as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPatientSourceProvider != null;
    this.mPatientSourceProvider = mPatientSourceProvider;
  }

  @Override
  public void injectMembers(MyPatientFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before the subclass field, following the class hierarchy
    // from the top down.
    supertypeInjector.injectMembers(instance);
    instance.mPatientSource = mPatientSourceProvider.get();
  }

  public static MembersInjector<MyPatientFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<PatientDataSource> mPatientSourceProvider) {
    return new MyPatientFragment_MembersInjector(supertypeInjector, mPatientSourceProvider);
  }
}
