/*
 * Builds the app-wide object graph from one AppModule. Builder collects the module, and build()
 * checks it before the private constructor runs initialize. initialize wraps each AppModule
 * factory in a ScopedProvider, so App, Handler, DialogManager and Navigator are each made once per
 * component. The four accessors return those cached instances. The two inject methods pass a
 * BaseActivity or BaseFragment to members injectors that read from the same providers, so screens
 * get the same instances the accessors return.
 */
package com.belnelia.doctorstudio.di.component;

import android.os.Handler;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.di.module.AppModule;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideAppFactory;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideDialogManagerFactory;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideHandlerFactory;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideNavigatorFactory;
import com.belnelia.doctorstudio.manager.DialogManager;
import com.belnelia.doctorstudio.navigation.Navigator;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Provider<App> provideAppProvider;
  private Provider<Handler> provideHandlerProvider;
  private Provider<DialogManager> provideDialogManagerProvider;
  private Provider<Navigator> provideNavigatorProvider;
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  /**
   * Only build() reaches this constructor, and build() has already rejected a missing module.
   */
  private DaggerAppComponent(Builder builder) {
    // The assert only runs when assertions are enabled; the real null guard is that only Builder
    // can call this.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The providers must be set before the members injectors, because the injectors are given these
   * provider fields as arguments.
   */
  private void initialize(final Builder builder) {
    // ScopedProvider calls the factory on the first get() and returns that same object on every
    // later get().
    this.provideAppProvider = ScopedProvider.create(AppModule_ProvideAppFactory.create(builder.appModule));
    this.provideHandlerProvider = ScopedProvider.create(AppModule_ProvideHandlerFactory.create(builder.appModule));
    this.provideDialogManagerProvider = ScopedProvider.create(AppModule_ProvideDialogManagerFactory.create(builder.appModule));
    this.provideNavigatorProvider = ScopedProvider.create(AppModule_ProvideNavigatorFactory.create(builder.appModule));
    // The arguments are positional: their order must match BaseActivity_MembersInjector.create,
    // and it differs from the fragment order below. The no-op injector takes the superclass place.
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(MembersInjectors.noOp(), provideNavigatorProvider, provideHandlerProvider, provideDialogManagerProvider, provideAppProvider);
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(MembersInjectors.noOp(), provideAppProvider, provideHandlerProvider, provideNavigatorProvider, provideDialogManagerProvider);
  }

  @Override
  public App app() {
    return provideAppProvider.get();
  }

  @Override
  public Handler handler() {
    return provideHandlerProvider.get();
  }

  @Override
  public DialogManager dialogManager() {
    return provideDialogManagerProvider.get();
  }

  @Override
  public Navigator navigator() {
    return provideNavigatorProvider.get();
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    // Fills the activity's injected members from the shared providers; call it before the activity
    // uses them.
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    baseFragmentMembersInjector.injectMembers(baseFragment);
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    /**
     * A component cannot be built without a module, since every provider reads from it.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Fails at once on null, so build() only ever sees a set module or none.
     */
    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }
}
