/*
 * Fills the injected field of DispensatoryActivity. Each injectMembers call first runs the
 * BaseActivity injector on the instance and then sets mRecipeSource from its Provider. The create
 * factory wraps the constructor, whose asserts check for null only when assertions are enabled.
 */
package com.belnelia.doctorstudio.ui.personal;

import com.belnelia.doctorstudio.http.rest.RecipeDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DispensatoryActivity_MembersInjector implements MembersInjector<DispensatoryActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<RecipeDataSource> mRecipeSourceProvider;

  public DispensatoryActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RecipeDataSource> mRecipeSourceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRecipeSourceProvider != null;
    this.mRecipeSourceProvider = mRecipeSourceProvider;
  }

  @Override
  public void injectMembers(DispensatoryActivity instance) {
    if (instance == null) {
      // A null target fails at once with a message instead of failing later on a field write.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected first, so the inherited fields are set before the subclass
    // field.
    supertypeInjector.injectMembers(instance);
    // Each call asks the Provider again, so whether instances are shared depends on how that
    // Provider is bound.
    instance.mRecipeSource = mRecipeSourceProvider.get();
  }

  public static MembersInjector<DispensatoryActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RecipeDataSource> mRecipeSourceProvider) {  
      return new DispensatoryActivity_MembersInjector(supertypeInjector, mRecipeSourceProvider);
  }
}
