/*
 * Declares the Dagger component for doctor-facing screens: scheduling, income and cash, orders,
 * consulting, messaging, cooperation and patient records. It combines DoctorSourceModule with
 * AppModule, exposes DoctorDataSource directly, and lists one inject overload per activity or
 * fragment that needs its fields filled. The interface holds no state; an implementation built
 * from both modules owns the cached objects and performs the injection.
 */
package com.belnelia.doctorstudio.di.component;

import com.belnelia.doctorstudio.di.module.AppModule;
import com.belnelia.doctorstudio.di.module.DoctorSourceModule;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.consulting.OfflineConsultFragment;
import com.belnelia.doctorstudio.ui.consulting.OnlineConsultFragment;
import com.belnelia.doctorstudio.ui.consulting.OnlineConsultNewFragment;
import com.belnelia.doctorstudio.ui.home.HomeActivity;
import com.belnelia.doctorstudio.ui.home.InfoCenterFragment;
import com.belnelia.doctorstudio.ui.home.MessageTemplateActivity;
import com.belnelia.doctorstudio.ui.info.CooperationActivity;
import com.belnelia.doctorstudio.ui.info.CooperationMemberActivity;
import com.belnelia.doctorstudio.ui.info.CooperationScheduleFragment;
import com.belnelia.doctorstudio.ui.info.CooperationTeamActivity;
import com.belnelia.doctorstudio.ui.info.MessageCenterActivity;
import com.belnelia.doctorstudio.ui.info.MsgTemplateDetailsActivity;
import com.belnelia.doctorstudio.ui.info.MsgTemplateManagementActivity;
import com.belnelia.doctorstudio.ui.patient.AddGroupActivity;
import com.belnelia.doctorstudio.ui.patient.AlertInfoActivity;
import com.belnelia.doctorstudio.ui.patient.BigImgActivity;
import com.belnelia.doctorstudio.ui.patient.ChatHistoryActivity;
import com.belnelia.doctorstudio.ui.patient.ChooseGroupActivity;
import com.belnelia.doctorstudio.ui.patient.ConsultHistoryActivity;
import com.belnelia.doctorstudio.ui.patient.ConsultHistoryFragment;
import com.belnelia.doctorstudio.ui.patient.DoctorRecordActivity;
import com.belnelia.doctorstudio.ui.patient.DoctorRecordEditActivity;
import com.belnelia.doctorstudio.ui.patient.EditGroupActivity;
import com.belnelia.doctorstudio.ui.patient.ImageFragment;
import com.belnelia.doctorstudio.ui.patient.MedicalRecordActivity;
import com.belnelia.doctorstudio.ui.patient.MedicalRecordFragment;
import com.belnelia.doctorstudio.ui.patient.PatientSignNameActivity;
import com.belnelia.doctorstudio.ui.patient.QAAlertActivity;
import com.belnelia.doctorstudio.ui.personal.AccountActivity;
import com.belnelia.doctorstudio.ui.personal.BriefIntroActivity;
import com.belnelia.doctorstudio.ui.personal.CashGetActivity;
import com.belnelia.doctorstudio.ui.personal.CashLookupOrderActivity;
import com.belnelia.doctorstudio.ui.personal.CashRecordActivity;
import com.belnelia.doctorstudio.ui.personal.ConsultPatientActivity;
import com.belnelia.doctorstudio.ui.personal.DocScheduleActivity;
import com.belnelia.doctorstudio.ui.personal.ModifyProfileActivity;
import com.belnelia.doctorstudio.ui.personal.MyIncomeActivity;
import com.belnelia.doctorstudio.ui.personal.OrderFragment;
import com.belnelia.doctorstudio.ui.personal.OrderManipulateActivity;
import com.belnelia.doctorstudio.ui.personal.OrderQueryActivity;
import com.belnelia.doctorstudio.ui.personal.PersonalInfoActivity;
import com.belnelia.doctorstudio.ui.personal.ScheduleDetailActivity;
import com.belnelia.doctorstudio.ui.personal.ServiceConfigActivity;
import com.belnelia.doctorstudio.ui.personal.SetScheduleActivity;
import com.belnelia.im.ui.ChatFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {DoctorSourceModule.class, AppModule.class})
public interface DoctorSourceComponent {

    // DoctorDataSource must be bound by one of the two listed modules; repeated calls on one
    // component return the same object if that binding is scoped.
    DoctorDataSource doctorDataSource();

    // Members injection works on the declared parameter type, so each screen needs its own
    // overload here. A screen left off this list cannot be injected through this component, and an
    // instance passed as a supertype only gets that supertype's fields.
    void inject(DocScheduleActivity activity);

    void inject(ConsultPatientActivity activity);

    void inject(ScheduleDetailActivity activity);

    void inject(SetScheduleActivity setScheduleActivity);

    void inject(ModifyProfileActivity activity);

    void inject(AccountActivity activity);

    void inject(PersonalInfoActivity activity);

    void inject(BriefIntroActivity activity);

    void inject(CashGetActivity activity);

    void inject(CashLookupOrderActivity activity);

    void inject(CashRecordActivity activity);

    void inject(MyIncomeActivity activity);

    void inject(ServiceConfigActivity activity);

    // Fragments are injected through the same component as activities, so a fragment and its host
    // activity can receive the same cached data source when injected from one component instance.
    void inject(OrderFragment orderFragment);

    void inject(OrderManipulateActivity orderManipulateActivity);

    void inject(OrderQueryActivity orderQueryActivity);

    // ChatFragment comes from the separate im package but is still injected from this component's
    // modules, so its injected types must be bound here.
    void inject(ChatFragment fragment);

    void inject(AlertInfoActivity alertInfoActivity);

    void inject(OfflineConsultFragment fragment);

    void inject(OnlineConsultFragment fragment);

    void inject(OnlineConsultNewFragment fragment);

    void inject(HomeActivity activity);

    void inject(InfoCenterFragment fragment);

    void inject(MessageTemplateActivity activity);

    void inject(CooperationActivity activity);

    void inject(CooperationMemberActivity activity);

    void inject(CooperationScheduleFragment fragment);

    void inject(CooperationTeamActivity activity);

    void inject(MessageCenterActivity activity);

    void inject(MsgTemplateDetailsActivity activity);

    void inject(MsgTemplateManagementActivity activity);

    void inject(AddGroupActivity addGroupActivity);

    void inject(BigImgActivity activity);

    void inject(ChatHistoryActivity activity);

    void inject(ChooseGroupActivity chooseGroupActivity);

    void inject(ConsultHistoryActivity activity);

    void inject(ConsultHistoryFragment fragment);

    void inject(DoctorRecordActivity activity);

    void inject(DoctorRecordEditActivity activity);

    void inject(EditGroupActivity editGroupActivity);

    void inject(ImageFragment fragment);

    void inject(MedicalRecordActivity activity);

    void inject(MedicalRecordFragment medicalRecordFragment);

    void inject(PatientSignNameActivity activity);

    void inject(QAAlertActivity qaAlertActivity);

}
