/*
 * Implements ProfileSourceComponent by building caching providers from a ProfileSourceModule and
 * an AppModule and stacking members injectors on top of them. Callers get a Builder, set both
 * modules and call build, which runs initialize once. After that, inject fills the fields of a
 * splash, login or password-recovery activity, and profileDataSource hands out the same data
 * source those screens receive.
 */
package com.belnelia.doctorstudio.di.component;

import android.os.Handler;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.di.module.AppModule;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideAppFactory;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideDialogManagerFactory;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideHandlerFactory;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideNavigatorFactory;
import com.belnelia.doctorstudio.di.module.ProfileSourceModule;
import com.belnelia.doctorstudio.di.module.ProfileSourceModule_ProvideProfileDataSourceFactory;
import com.belnelia.doctorstudio.http.rest.ProfileDataSource;
import com.belnelia.doctorstudio.manager.DialogManager;
import com.belnelia.doctorstudio.navigation.Navigator;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.entry.FindPwdActivity;
import com.belnelia.doctorstudio.ui.entry.FindPwdActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.entry.LoginActivity;
import com.belnelia.doctorstudio.ui.entry.LoginActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.entry.SplashActivity;
import com.belnelia.doctorstudio.ui.entry.SplashActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerProfileSourceComponent implements ProfileSourceComponent {
  /**
   * Wrapped in ScopedProvider, so the first get creates the data source through the module and
   * every later get on this component returns that same object.
   */
  private Provider<ProfileDataSource> provideProfileDataSourceProvider;

  private Provider<Navigator> provideNavigatorProvider;

  private Provider<Handler> provideHandlerProvider;

  private Provider<DialogManager> provideDialogManagerProvider;

  private Provider<App> provideAppProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private MembersInjector<FindPwdActivity> findPwdActivityMembersInjector;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private DaggerProfileSourceComponent(Builder builder) {
    // The assert only runs with assertions enabled; the constructor is private and build always
    // passes its own builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Providers are assigned before the injectors below because each injector captures these
    // references when it is created, so reordering would hand it null fields. Each component
    // instance creates its own ScopedProviders, so its cached objects are independent of any other
    // component's.
    this.provideProfileDataSourceProvider =
        ScopedProvider.create(
            ProfileSourceModule_ProvideProfileDataSourceFactory.create(
                builder.profileSourceModule));

    this.provideNavigatorProvider =
        ScopedProvider.create(AppModule_ProvideNavigatorFactory.create(builder.appModule));

    this.provideHandlerProvider =
        ScopedProvider.create(AppModule_ProvideHandlerFactory.create(builder.appModule));

    this.provideDialogManagerProvider =
        ScopedProvider.create(AppModule_ProvideDialogManagerFactory.create(builder.appModule));

    this.provideAppProvider =
        ScopedProvider.create(AppModule_ProvideAppFactory.create(builder.appModule));

    // BaseActivity has no injected superclass, so its parent injector is a no-op; it receives the
    // navigator, handler, dialog manager and app providers.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNavigatorProvider,
            provideHandlerProvider,
            provideDialogManagerProvider,
            provideAppProvider);

    // Each screen injector takes the base injector as its parent, so injecting a screen fills the
    // BaseActivity fields first and then the ProfileDataSource field; this is why
    // baseActivityMembersInjector must exist before these lines run.
    this.findPwdActivityMembersInjector =
        FindPwdActivity_MembersInjector.create(
            baseActivityMembersInjector, provideProfileDataSourceProvider);

    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(
            baseActivityMembersInjector, provideProfileDataSourceProvider);

    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(
            baseActivityMembersInjector, provideProfileDataSourceProvider);
  }

  @Override
  public ProfileDataSource profileDataSource() {
    return provideProfileDataSourceProvider.get();
  }

  @Override
  public void inject(FindPwdActivity activity) {
    findPwdActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SplashActivity activity) {
    splashActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Both modules are required: the setters reject null with NullPointerException and build rejects
   * an unset module with IllegalStateException. Setting a module twice keeps the last value.
   */
  public static final class Builder {
    private ProfileSourceModule profileSourceModule;
    private AppModule appModule;

    private Builder() {}

    public ProfileSourceComponent build() {
      if (profileSourceModule == null) {
        throw new IllegalStateException("profileSourceModule must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      return new DaggerProfileSourceComponent(this);
    }

    public Builder profileSourceModule(ProfileSourceModule profileSourceModule) {
      if (profileSourceModule == null) {
        throw new NullPointerException("profileSourceModule");
      }
      this.profileSourceModule = profileSourceModule;
      return this;
    }

    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }
}
