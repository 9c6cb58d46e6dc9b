/*
 * Injects DispensatoryDetailActivity in two steps: it delegates the BaseActivity fields to the
 * supertype injector, then stores the RecipeDataSource from its Provider in mRecipeDataSource.
 * Both dependencies come in through the constructor or the static create factory. The asserts on
 * them take effect only when the JVM runs with assertions enabled.
 */
package com.belnelia.doctorstudio.ui.personal;

import com.belnelia.doctorstudio.http.rest.RecipeDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DispensatoryDetailActivity_MembersInjector implements MembersInjector<DispensatoryDetailActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<RecipeDataSource> mRecipeDataSourceProvider;

  public DispensatoryDetailActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RecipeDataSource> mRecipeDataSourceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRecipeDataSourceProvider != null;
    this.mRecipeDataSourceProvider = mRecipeDataSourceProvider;
  }

  @Override
  public void injectMembers(DispensatoryDetailActivity instance) {
    if (instance == null) {
      // Rejects a null target before any injector runs, so no partial injection happens.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class goes first so inherited members are in place before the subclass's own field
    // is set.
    supertypeInjector.injectMembers(instance);
    // Provider.get is called on every injection rather than cached here, so scoping is left to the
    // Provider.
    instance.mRecipeDataSource = mRecipeDataSourceProvider.get();
  }

  public static MembersInjector<DispensatoryDetailActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RecipeDataSource> mRecipeDataSourceProvider) {  
      return new DispensatoryDetailActivity_MembersInjector(supertypeInjector, mRecipeDataSourceProvider);
  }
}
