/*
 * Dagger component that injects the recipe data source and app-wide objects from
 * RecipeSourceModule and AppModule into the prescription and dispensatory screens below. Each
 * inject call fills the @Inject members of one instance of exactly that declared type.
 * recipeDataSource() hands the shared instance to code that is not injected.
 */
package com.belnelia.doctorstudio.di.component;

import com.belnelia.doctorstudio.di.module.AppModule;
import com.belnelia.doctorstudio.di.module.RecipeSourceModule;
import com.belnelia.doctorstudio.http.rest.RecipeDataSource;
import com.belnelia.doctorstudio.ui.patient.ConsultPrescriptionDetailActivity;
import com.belnelia.doctorstudio.ui.patient.GivePrescriptionActivity;
import com.belnelia.doctorstudio.ui.patient.PrescriptionHistoryActivity;
import com.belnelia.doctorstudio.ui.patient.SelectDispensatoryActivity;
import com.belnelia.doctorstudio.ui.personal.AddRecipeActivity;
import com.belnelia.doctorstudio.ui.personal.ChRecipeFragment;
import com.belnelia.doctorstudio.ui.personal.DispensatoryActivity;
import com.belnelia.doctorstudio.ui.personal.DispensatoryDetailActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {RecipeSourceModule.class, AppModule.class})
public interface RecipeSourceComponent {
    RecipeDataSource recipeDataSource();

    void inject(GivePrescriptionActivity activity);

    void inject(DispensatoryActivity activity);

    void inject(DispensatoryDetailActivity activity);

    void inject(ChRecipeFragment fragment);

    void inject(AddRecipeActivity addRecipeActivity);

    void inject(ConsultPrescriptionDetailActivity consultPrescriptionDetailActivity);

    void inject(PrescriptionHistoryActivity activity);

    void inject(SelectDispensatoryActivity activity);
}
