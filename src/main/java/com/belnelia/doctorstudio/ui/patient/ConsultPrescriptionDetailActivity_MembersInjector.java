/*
 * Fills the injectable members of a ConsultPrescriptionDetailActivity. It first lets the
 * BaseActivity injector fill the inherited members, then sets the activity's mRecipeDataSource
 * from a provider. Both collaborators are fixed at construction, and the class holds no other
 * state.
 */
package com.belnelia.doctorstudio.ui.patient;

import com.belnelia.doctorstudio.http.rest.RecipeDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConsultPrescriptionDetailActivity_MembersInjector implements MembersInjector<ConsultPrescriptionDetailActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<RecipeDataSource> mRecipeDataSourceProvider;

  public ConsultPrescriptionDetailActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RecipeDataSource> mRecipeDataSourceProvider) {  
    // Both arguments must be non-null, and these asserts check that only when assertions are
    // enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRecipeDataSourceProvider != null;
    this.mRecipeDataSourceProvider = mRecipeDataSourceProvider;
  }

  @Override
  public void injectMembers(ConsultPrescriptionDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members go first, so the subclass field is set on a base that is already injected.
    supertypeInjector.injectMembers(instance);
    instance.mRecipeDataSource = mRecipeDataSourceProvider.get();
  }

  public static MembersInjector<ConsultPrescriptionDetailActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RecipeDataSource> mRecipeDataSourceProvider) {
    return new ConsultPrescriptionDetailActivity_MembersInjector(supertypeInjector, mRecipeDataSourceProvider);
  }
}
