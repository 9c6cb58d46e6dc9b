/*
 * Injects an AddRecipeActivity. The supertype injector covers the fields declared in BaseActivity,
 * and then mRecipeDataSource is read from its provider. Both dependencies are held in final fields
 * set once, through the constructor or create.
 */
package com.belnelia.doctorstudio.ui.personal;

import com.belnelia.doctorstudio.http.rest.RecipeDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddRecipeActivity_MembersInjector
    implements MembersInjector<AddRecipeActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<RecipeDataSource> mRecipeDataSourceProvider;

  public AddRecipeActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RecipeDataSource> mRecipeDataSourceProvider) {
    // Null checks that apply only when the JVM runs with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRecipeDataSourceProvider != null;
    this.mRecipeDataSourceProvider = mRecipeDataSourceProvider;
  }

  @Override
  public void injectMembers(AddRecipeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The order is base class first, then the subclass field, matching the class hierarchy.
    supertypeInjector.injectMembers(instance);
    // The provider is queried on each injectMembers call, so its scope decides whether instances
    // share a RecipeDataSource.
    instance.mRecipeDataSource = mRecipeDataSourceProvider.get();
  }

  public static MembersInjector<AddRecipeActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RecipeDataSource> mRecipeDataSourceProvider) {
    return new AddRecipeActivity_MembersInjector(supertypeInjector, mRecipeDataSourceProvider);
  }
}
