/*
 * Declares the Dagger component for patient-related screens: patient lists and groups, symptom and
 * questionnaire pages, and order-detail fragments. It pairs PatientSourceModule with AppModule,
 * exposes PatientDataSource, and gives each injectable activity or fragment its own inject
 * overload. Any implementation caches scoped bindings per component instance.
 */
package com.belnelia.doctorstudio.di.component;

import com.belnelia.doctorstudio.di.module.AppModule;
import com.belnelia.doctorstudio.di.module.PatientSourceModule;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.ui.home.MyPatientFragment;
import com.belnelia.doctorstudio.ui.home.RemoteConsultationActivity;
import com.belnelia.doctorstudio.ui.info.OrderDetailRemoteConsulationFragment;
import com.belnelia.doctorstudio.ui.patient.AddPatientActivity;
import com.belnelia.doctorstudio.ui.patient.AddPatients2GroupActivity;
import com.belnelia.doctorstudio.ui.patient.ArchiveSettingFragment;
import com.belnelia.doctorstudio.ui.patient.IllDescActivity;
import com.belnelia.doctorstudio.ui.patient.PatientActivity;
import com.belnelia.doctorstudio.ui.patient.PatientInfoActivity;
import com.belnelia.doctorstudio.ui.patient.PatientNewActivity;
import com.belnelia.doctorstudio.ui.patient.QAPaperActivity;
import com.belnelia.doctorstudio.ui.patient.QAResultActivity;
import com.belnelia.doctorstudio.ui.patient.QASolutionActivity;
import com.belnelia.doctorstudio.ui.patient.SearchPatientsActivity;
import com.belnelia.doctorstudio.ui.patient.SpecificGroupActivity;
import com.belnelia.doctorstudio.ui.patient.SuggestActivity;
import com.belnelia.doctorstudio.ui.patient.SymptomFeedbackActivity;
import com.belnelia.doctorstudio.ui.personal.OrderDetailAdviceFragment;
import com.belnelia.doctorstudio.ui.personal.OrderDetailBlueFragment;
import com.belnelia.doctorstudio.ui.personal.OrderDetailOfflineFragment;
import com.belnelia.doctorstudio.ui.personal.OrderDetailRecipeFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {PatientSourceModule.class, AppModule.class})
public interface PatientSourceComponent {

    // Lets code outside the listed screens get the component's data source without injection.
    PatientDataSource patientDataSource();

    // Each overload takes an exact screen type, because Dagger injects only the fields visible on
    // the declared parameter type.
    void inject(MyPatientFragment fragment);

    void inject(AddPatients2GroupActivity activity);

    void inject(AddPatientActivity activity);

    void inject(IllDescActivity activity);

    void inject(RemoteConsultationActivity activity);

    void inject(PatientActivity patientActivity);

    void inject(SymptomFeedbackActivity activity);

    void inject(PatientInfoActivity activity);

    void inject(QAResultActivity qaResultActivity);

    void inject(QAPaperActivity activity);

    void inject(QASolutionActivity qaSolutionActivity);

    void inject(SpecificGroupActivity specificGroupActivity);

    void inject(OrderDetailAdviceFragment fragment);

    void inject(OrderDetailOfflineFragment fragment);

    void inject(OrderDetailBlueFragment fragment);

    void inject(OrderDetailRecipeFragment fragment);

    void inject(OrderDetailRemoteConsulationFragment orderDetailRemoteConsulationFragment);

    void inject(PatientNewActivity activity);

    void inject(SearchPatientsActivity activity);

    void inject(SuggestActivity activity);

    void inject(ArchiveSettingFragment archiveSettingFragment);

}
