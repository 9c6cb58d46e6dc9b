/*
 * Fills PrescriptionHistoryActivity's injected field through Dagger's MembersInjector contract. It
 * first runs the BaseActivity injector, then sets mRecipeDataSource from its provider. The
 * activity's initView triggers this through the recipe component before it sends any request.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.RecipeDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrescriptionHistoryActivity_MembersInjector implements MembersInjector<PrescriptionHistoryActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<RecipeDataSource> mRecipeDataSourceProvider;

  public PrescriptionHistoryActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RecipeDataSource> mRecipeDataSourceProvider) {
    // These checks only run when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRecipeDataSourceProvider != null;
    this.mRecipeDataSourceProvider = mRecipeDataSourceProvider;
  }

  @Override
  public void injectMembers(PrescriptionHistoryActivity instance) {
    // A null target fails right away with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mRecipeDataSource = mRecipeDataSourceProvider.get();
  }

  /**
   * Static factory that passes both dependencies to the constructor.
   */
  public static MembersInjector<PrescriptionHistoryActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RecipeDataSource> mRecipeDataSourceProvider) {  
      return new PrescriptionHistoryActivity_MembersInjector(
      supertypeInjector, mRecipeDataSourceProvider);
  }
}
