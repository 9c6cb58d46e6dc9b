/*
 * Implements RecipeSourceComponent from a RecipeSourceModule and an AppModule, giving prescription
 * and dispensatory screens, plus one fragment, a shared RecipeDataSource and the common app
 * services. Construction goes through the Builder, whose build checks both modules and then runs
 * initialize once. That method creates one caching provider per binding, and then two injector
 * chains: one rooted at BaseActivity for the activities and one rooted at BaseFragment for the
 * fragment. Each inject overload simply delegates to the matching injector, and recipeDataSource
 * exposes the cached data source.
 */
package com.belnelia.doctorstudio.di.component;

import android.os.Handler;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.di.module.AppModule;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideAppFactory;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideDialogManagerFactory;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideHandlerFactory;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideNavigatorFactory;
import com.belnelia.doctorstudio.di.module.RecipeSourceModule;
import com.belnelia.doctorstudio.di.module.RecipeSourceModule_ProvideRecipeDataSourceFactory;
import com.belnelia.doctorstudio.http.rest.RecipeDataSource;
import com.belnelia.doctorstudio.manager.DialogManager;
import com.belnelia.doctorstudio.navigation.Navigator;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.base.BaseFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.ConsultPrescriptionDetailActivity;
import com.belnelia.doctorstudio.ui.patient.ConsultPrescriptionDetailActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.GivePrescriptionActivity;
import com.belnelia.doctorstudio.ui.patient.GivePrescriptionActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.PrescriptionHistoryActivity;
import com.belnelia.doctorstudio.ui.patient.PrescriptionHistoryActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.SelectDispensatoryActivity;
import com.belnelia.doctorstudio.ui.patient.SelectDispensatoryActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.AddRecipeActivity;
import com.belnelia.doctorstudio.ui.personal.AddRecipeActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.ChRecipeFragment;
import com.belnelia.doctorstudio.ui.personal.ChRecipeFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.DispensatoryActivity;
import com.belnelia.doctorstudio.ui.personal.DispensatoryActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.DispensatoryDetailActivity;
import com.belnelia.doctorstudio.ui.personal.DispensatoryDetailActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerRecipeSourceComponent implements RecipeSourceComponent {
  /**
   * ScopedProvider caches the first value, so every screen injected by this component and every
   * recipeDataSource call share one RecipeDataSource.
   */
  private Provider<RecipeDataSource> provideRecipeDataSourceProvider;

  private Provider<Navigator> provideNavigatorProvider;

  private Provider<Handler> provideHandlerProvider;

  private Provider<DialogManager> provideDialogManagerProvider;

  private Provider<App> provideAppProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private MembersInjector<DispensatoryActivity> dispensatoryActivityMembersInjector;

  private MembersInjector<AddRecipeActivity> addRecipeActivityMembersInjector;

  private MembersInjector<SelectDispensatoryActivity> selectDispensatoryActivityMembersInjector;

  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  private MembersInjector<ChRecipeFragment> chRecipeFragmentMembersInjector;

  private MembersInjector<GivePrescriptionActivity> givePrescriptionActivityMembersInjector;

  private MembersInjector<PrescriptionHistoryActivity> prescriptionHistoryActivityMembersInjector;

  private MembersInjector<ConsultPrescriptionDetailActivity>
      consultPrescriptionDetailActivityMembersInjector;

  private MembersInjector<DispensatoryDetailActivity> dispensatoryDetailActivityMembersInjector;

  private DaggerRecipeSourceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // These five providers must be assigned before any injector is created, because the injectors
    // keep the provider references they are given. A second component instance would build its own
    // providers and cache its own objects.
    this.provideRecipeDataSourceProvider =
        ScopedProvider.create(
            RecipeSourceModule_ProvideRecipeDataSourceFactory.create(builder.recipeSourceModule));

    this.provideNavigatorProvider =
        ScopedProvider.create(AppModule_ProvideNavigatorFactory.create(builder.appModule));

    this.provideHandlerProvider =
        ScopedProvider.create(AppModule_ProvideHandlerFactory.create(builder.appModule));

    this.provideDialogManagerProvider =
        ScopedProvider.create(AppModule_ProvideDialogManagerFactory.create(builder.appModule));

    this.provideAppProvider =
        ScopedProvider.create(AppModule_ProvideAppFactory.create(builder.appModule));

    // This is the root of the activity chain; the no-op parent reflects that BaseActivity has no
    // injected superclass.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNavigatorProvider,
            provideHandlerProvider,
            provideDialogManagerProvider,
            provideAppProvider);

    // Each activity injector gets baseActivityMembersInjector as its parent, so one inject call
    // fills the navigator, handler, dialog manager and app fields first and then the
    // RecipeDataSource field. Because the parent is captured here, baseActivityMembersInjector has
    // to be built earlier in this method.
    this.dispensatoryActivityMembersInjector =
        DispensatoryActivity_MembersInjector.create(
            baseActivityMembersInjector, provideRecipeDataSourceProvider);

    this.addRecipeActivityMembersInjector =
        AddRecipeActivity_MembersInjector.create(
            baseActivityMembersInjector, provideRecipeDataSourceProvider);

    this.selectDispensatoryActivityMembersInjector =
        SelectDispensatoryActivity_MembersInjector.create(
            baseActivityMembersInjector, provideRecipeDataSourceProvider);

    // Fragments use a separate root, because BaseFragment is not a BaseActivity. It is fed the
    // same four cached providers as the activities, so fragments and activities of this component
    // share those objects. The providers appear in a different order than for BaseActivity; each
    // has a distinct type, so each argument must match the parameter type at its position.
    this.baseFragmentMembersInjector =
        BaseFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideAppProvider,
            provideHandlerProvider,
            provideNavigatorProvider,
            provideDialogManagerProvider);

    // The only injector chained on the fragment root, so ChRecipeFragment receives the
    // BaseFragment fields and then the RecipeDataSource.
    this.chRecipeFragmentMembersInjector =
        ChRecipeFragment_MembersInjector.create(
            baseFragmentMembersInjector, provideRecipeDataSourceProvider);

    // The remaining activity injectors follow the same pattern as above, and each reuses the
    // single base activity injector rather than building its own.
    this.givePrescriptionActivityMembersInjector =
        GivePrescriptionActivity_MembersInjector.create(
            baseActivityMembersInjector, provideRecipeDataSourceProvider);

    this.prescriptionHistoryActivityMembersInjector =
        PrescriptionHistoryActivity_MembersInjector.create(
            baseActivityMembersInjector, provideRecipeDataSourceProvider);

    this.consultPrescriptionDetailActivityMembersInjector =
        ConsultPrescriptionDetailActivity_MembersInjector.create(
            baseActivityMembersInjector, provideRecipeDataSourceProvider);

    this.dispensatoryDetailActivityMembersInjector =
        DispensatoryDetailActivity_MembersInjector.create(
            baseActivityMembersInjector, provideRecipeDataSourceProvider);
  }

  @Override
  public RecipeDataSource recipeDataSource() {
    return provideRecipeDataSourceProvider.get();
  }

  @Override
  public void inject(DispensatoryActivity activity) {
    dispensatoryActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AddRecipeActivity activity) {
    addRecipeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SelectDispensatoryActivity selectDispensatoryActivity) {
    selectDispensatoryActivityMembersInjector.injectMembers(selectDispensatoryActivity);
  }

  /**
   * The overload is picked from the argument's static type, so a fragment held as BaseFragment
   * matches no overload here and will not compile.
   */
  @Override
  public void inject(ChRecipeFragment chRecipeFragment) {
    chRecipeFragmentMembersInjector.injectMembers(chRecipeFragment);
  }

  @Override
  public void inject(GivePrescriptionActivity givePrescriptionActivity) {
    givePrescriptionActivityMembersInjector.injectMembers(givePrescriptionActivity);
  }

  @Override
  public void inject(PrescriptionHistoryActivity prescriptionHistoryActivity) {
    prescriptionHistoryActivityMembersInjector.injectMembers(prescriptionHistoryActivity);
  }

  @Override
  public void inject(ConsultPrescriptionDetailActivity consultPrescriptionDetailActivity) {
    consultPrescriptionDetailActivityMembersInjector.injectMembers(consultPrescriptionDetailActivity);
  }

  @Override
  public void inject(DispensatoryDetailActivity dispensatoryDetailActivity) {
    dispensatoryDetailActivityMembersInjector.injectMembers(dispensatoryDetailActivity);
  }

  /**
   * Both modules are mandatory: the setters throw NullPointerException for null, and build throws
   * IllegalStateException for a module that was never set. A repeated setter call replaces the
   * earlier module.
   */
  public static final class Builder {
    private RecipeSourceModule recipeSourceModule;
    private AppModule appModule;

    private Builder() {}

    public RecipeSourceComponent build() {
      if (recipeSourceModule == null) {
        throw new IllegalStateException("recipeSourceModule must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      return new DaggerRecipeSourceComponent(this);
    }

    public Builder recipeSourceModule(RecipeSourceModule recipeSourceModule) {
      if (recipeSourceModule == null) {
        throw new NullPointerException("recipeSourceModule");
      }
      this.recipeSourceModule = recipeSourceModule;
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
