/*
 * Contract for an object that hands out four data-source components, one each for doctors,
 * patients, profiles and recipes, so callers can reach any of them through one reference.
 */
package com.belnelia.doctorstudio.di;

import com.belnelia.doctorstudio.di.component.DoctorSourceComponent;
import com.belnelia.doctorstudio.di.component.PatientSourceComponent;
import com.belnelia.doctorstudio.di.component.ProfileSourceComponent;
import com.belnelia.doctorstudio.di.component.RecipeSourceComponent;

public interface HasDataSourceComponent {

    DoctorSourceComponent getDoctorSourceComponent();

    PatientSourceComponent getPatientSourceComponent();

    ProfileSourceComponent getProfileSourceComponent();

    RecipeSourceComponent getRecipeSourceComponent();
}
