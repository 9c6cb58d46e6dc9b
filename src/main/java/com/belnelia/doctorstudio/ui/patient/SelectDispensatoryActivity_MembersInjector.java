/*
 * Members injector for SelectDispensatoryActivity. create builds it from the BaseActivity injector
 * and a RecipeDataSource provider. injectMembers first runs the base-class injection and then
 * assigns a fresh provider value to mRecipeDataSource, so that field is set before the activity's
 * own code uses it.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.RecipeDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectDispensatoryActivity_MembersInjector implements MembersInjector<SelectDispensatoryActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<RecipeDataSource> mRecipeDataSourceProvider;

  public SelectDispensatoryActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RecipeDataSource> mRecipeDataSourceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRecipeDataSourceProvider != null;
    this.mRecipeDataSourceProvider = mRecipeDataSourceProvider;
  }

  @Override
  public void injectMembers(SelectDispensatoryActivity instance) {
    // A null activity is rejected here, before the base-class injector or the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass fields are filled before this class's own field, the same order in which the
    // classes extend each other.
    supertypeInjector.injectMembers(instance);
    instance.mRecipeDataSource = mRecipeDataSourceProvider.get();
  }

  public static MembersInjector<SelectDispensatoryActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RecipeDataSource> mRecipeDataSourceProvider) {
    return new SelectDispensatoryActivity_MembersInjector(supertypeInjector, mRecipeDataSourceProvider);
  }
}
