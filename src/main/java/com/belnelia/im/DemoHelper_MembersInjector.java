/*
 * Dagger members injector for DemoHelper. It keeps one Provider for each @Inject field, and
 * injectMembers pulls a value from each provider and writes it straight into the package-visible
 * field. create is a static factory equivalent to the constructor.
 */
package com.belnelia.im;

import android.app.Activity;
import android.os.Handler;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class DemoHelper_MembersInjector implements MembersInjector<DemoHelper> {
  private final Provider<Handler> mHandlerProvider;
  private final Provider<List<Activity>> mActivityListProvider;
  private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

  public DemoHelper_MembersInjector(Provider<Handler> mHandlerProvider,
      Provider<List<Activity>> mActivityListProvider,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored as
    // given.
    assert mHandlerProvider != null;
    this.mHandlerProvider = mHandlerProvider;
    assert mActivityListProvider != null;
    this.mActivityListProvider = mActivityListProvider;
    assert mDoctorDataSourceProvider != null;
    this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
  }

  @Override
  public void injectMembers(DemoHelper instance) {
    // A null target fails at once with a clear message, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so the provider's scope decides whether the same
    // Handler, list and data source are shared between instances.
    instance.mHandler = mHandlerProvider.get();
    instance.mActivityList = mActivityListProvider.get();
    instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
  }

  public static MembersInjector<DemoHelper> create(Provider<Handler> mHandlerProvider,
      Provider<List<Activity>> mActivityListProvider,
      Provider<DoctorDataSource> mDoctorDataSourceProvider) {
    return new DemoHelper_MembersInjector(mHandlerProvider, mActivityListProvider, mDoctorDataSourceProvider);
  }
}
