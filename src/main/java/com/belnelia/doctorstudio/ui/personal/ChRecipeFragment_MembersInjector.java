/*
 * Fills ChRecipeFragment's injected fields. injectMembers rejects a null instance with a
 * NullPointerException, runs the BaseFragment injector first, and then sets mRecipeDataSource from
 * the provider. The value is read from the provider on every call.
 */
package com.belnelia.doctorstudio.ui.personal;

import com.belnelia.doctorstudio.http.rest.RecipeDataSource;
import com.belnelia.doctorstudio.ui.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChRecipeFragment_MembersInjector implements MembersInjector<ChRecipeFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<RecipeDataSource> recipeDataSourceProvider;

  public ChRecipeFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<RecipeDataSource> recipeDataSourceProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null slips through until
    // injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert recipeDataSourceProvider != null;
    this.recipeDataSourceProvider = recipeDataSourceProvider;
  }

  @Override
  public void injectMembers(ChRecipeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Set after the supertype injector, so BaseFragment's fields are ready before this subclass
    // field.
    instance.mRecipeDataSource = recipeDataSourceProvider.get();
  }

  public static MembersInjector<ChRecipeFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<RecipeDataSource> recipeDataSourceProvider) {
    return new ChRecipeFragment_MembersInjector(supertypeInjector, recipeDataSourceProvider);
  }
}
