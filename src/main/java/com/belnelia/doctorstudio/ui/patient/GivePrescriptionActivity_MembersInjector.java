/*
 * Sets up a GivePrescriptionActivity by running the BaseActivity members injector on it and then
 * assigning mRecipeDataSource from a provider. The two collaborators are stored in final fields,
 * either by the constructor or by the equivalent static create factory.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.RecipeDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GivePrescriptionActivity_MembersInjector implements MembersInjector<GivePrescriptionActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<RecipeDataSource> mRecipeDataSourceProvider;

  public GivePrescriptionActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RecipeDataSource> mRecipeDataSourceProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRecipeDataSourceProvider != null;
    this.mRecipeDataSourceProvider = mRecipeDataSourceProvider;
  }

  @Override
  public void injectMembers(GivePrescriptionActivity instance) {
    // Null is rejected explicitly, so neither the base injector nor the field assignment ever
    // receives it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base step comes before the field assignment, the same order the other activity injectors
    // use.
    supertypeInjector.injectMembers(instance);
    instance.mRecipeDataSource = mRecipeDataSourceProvider.get();
  }

  public static MembersInjector<GivePrescriptionActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RecipeDataSource> mRecipeDataSourceProvider) {
    return new GivePrescriptionActivity_MembersInjector(supertypeInjector, mRecipeDataSourceProvider);
  }
}
