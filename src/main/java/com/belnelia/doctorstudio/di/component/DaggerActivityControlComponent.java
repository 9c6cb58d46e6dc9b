/*
 * Builds and holds the object graph behind ActivityControlComponent. The Builder collects three
 * modules and refuses to build until each is set. Initialization wraps each module factory in a
 * ScopedProvider, so the activity list, the Handler and the DoctorDataSource are created once per
 * component and then reused. activityList() reads the cached list, and inject(DemoHelper) passes
 * the helper to an injector fed by those same three providers, so the helper and callers of
 * activityList() share one list object.
 */
package com.belnelia.doctorstudio.di.component;

import android.app.Activity;
import android.os.Handler;

import com.belnelia.doctorstudio.di.module.ActivityControlModule;
import com.belnelia.doctorstudio.di.module.ActivityControlModule_ProvideActivityListFactory;
import com.belnelia.doctorstudio.di.module.AppModule;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideHandlerFactory;
import com.belnelia.doctorstudio.di.module.DoctorSourceModule;
import com.belnelia.doctorstudio.di.module.DoctorSourceModule_ProvideDoctorDataSourceFactory;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.im.DemoHelper;
import com.belnelia.im.DemoHelper_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import java.util.List;

import javax.inject.Provider;

public final class DaggerActivityControlComponent implements ActivityControlComponent {
  private Provider<List<Activity>> provideActivityListProvider;
  private Provider<Handler> provideHandlerProvider;
  private Provider<DoctorDataSource> provideDoctorDataSourceProvider;
  private MembersInjector<DemoHelper> demoHelperMembersInjector;

  private DaggerActivityControlComponent(Builder builder) {  
    // The assert only runs when the JVM has assertions enabled; the constructor is private and
    // reached only from build(), which passes its own builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.provideActivityListProvider = ScopedProvider.create(ActivityControlModule_ProvideActivityListFactory.create(builder.activityControlModule));
    this.provideHandlerProvider = ScopedProvider.create(AppModule_ProvideHandlerFactory.create(builder.appModule));
    this.provideDoctorDataSourceProvider = ScopedProvider.create(DoctorSourceModule_ProvideDoctorDataSourceFactory.create(builder.doctorSourceModule));
    // Must come after the three provider assignments above: the injector captures the provider
    // references at this moment, so creating it earlier would hand it null fields.
    this.demoHelperMembersInjector = DemoHelper_MembersInjector.create(provideHandlerProvider, provideActivityListProvider, provideDoctorDataSourceProvider);
  }

  @Override
  public List<Activity> activityList() {  
    return provideActivityListProvider.get();
  }

  @Override
  public void inject(DemoHelper demoHelper) {
    demoHelperMembersInjector.injectMembers(demoHelper);
  }

  public static final class Builder {
    private AppModule appModule;
    private ActivityControlModule activityControlModule;
    private DoctorSourceModule doctorSourceModule;
  
    private Builder() {  
    }
  
    /**
     * Each missing module raises IllegalStateException naming it; setter order does not matter,
     * and every call builds a separate component whose scoped providers cache independently.
     */
    public ActivityControlComponent build() {  
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      if (activityControlModule == null) {
        throw new IllegalStateException("activityControlModule must be set");
      }
      if (doctorSourceModule == null) {
        throw new IllegalStateException("doctorSourceModule must be set");
      }
      return new DaggerActivityControlComponent(this);
    }
  
    /**
     * Null is rejected at once with NullPointerException, so build() can only fail on a module
     * that was never set; the builder is returned for chaining.
     */
    public Builder appModule(AppModule appModule) {  
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  
    public Builder activityControlModule(ActivityControlModule activityControlModule) {  
      if (activityControlModule == null) {
        throw new NullPointerException("activityControlModule");
      }
      this.activityControlModule = activityControlModule;
      return this;
    }
  
    public Builder doctorSourceModule(DoctorSourceModule doctorSourceModule) {  
      if (doctorSourceModule == null) {
        throw new NullPointerException("doctorSourceModule");
      }
      this.doctorSourceModule = doctorSourceModule;
      return this;
    }
  }
}
