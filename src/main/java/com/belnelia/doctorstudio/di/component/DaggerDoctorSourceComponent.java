/*
 * Wires one shared set of app-wide objects into the app's activities and fragments, and also
 * exposes the doctor data source directly. The Builder collects a DoctorSourceModule and an
 * AppModule, and build() checks that both are present. The constructor then runs initialize()
 * once, which turns each module factory into a caching provider and chains a per-screen injector
 * onto those providers. Each inject(...) method hands its screen to the matching injector, which
 * fills the members that screen and its parent chain take. Every injector holds the same five
 * provider objects, so all screens injected through one component instance see the same
 * DoctorDataSource, Navigator, Handler, DialogManager and App.
 */
package com.belnelia.doctorstudio.di.component;

import android.os.Handler;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.di.module.AppModule;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideAppFactory;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideDialogManagerFactory;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideHandlerFactory;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideNavigatorFactory;
import com.belnelia.doctorstudio.di.module.DoctorSourceModule;
import com.belnelia.doctorstudio.di.module.DoctorSourceModule_ProvideDoctorDataSourceFactory;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.manager.DialogManager;
import com.belnelia.doctorstudio.navigation.Navigator;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.base.BaseFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.consulting.OfflineConsultFragment;
import com.belnelia.doctorstudio.ui.consulting.OfflineConsultFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.consulting.OnlineConsultFragment;
import com.belnelia.doctorstudio.ui.consulting.OnlineConsultFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.consulting.OnlineConsultNewFragment;
import com.belnelia.doctorstudio.ui.consulting.OnlineConsultNewFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.home.HomeActivity;
import com.belnelia.doctorstudio.ui.home.HomeActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.home.InfoCenterFragment;
import com.belnelia.doctorstudio.ui.home.InfoCenterFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.home.MessageTemplateActivity;
import com.belnelia.doctorstudio.ui.home.MessageTemplateActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.info.CooperationActivity;
import com.belnelia.doctorstudio.ui.info.CooperationActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.info.CooperationMemberActivity;
import com.belnelia.doctorstudio.ui.info.CooperationMemberActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.info.CooperationScheduleFragment;
import com.belnelia.doctorstudio.ui.info.CooperationScheduleFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.info.CooperationTeamActivity;
import com.belnelia.doctorstudio.ui.info.CooperationTeamActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.info.MessageCenterActivity;
import com.belnelia.doctorstudio.ui.info.MessageCenterActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.info.MsgTemplateDetailsActivity;
import com.belnelia.doctorstudio.ui.info.MsgTemplateDetailsActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.info.MsgTemplateManagementActivity;
import com.belnelia.doctorstudio.ui.info.MsgTemplateManagementActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.AddGroupActivity;
import com.belnelia.doctorstudio.ui.patient.AddGroupActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.AlertInfoActivity;
import com.belnelia.doctorstudio.ui.patient.AlertInfoActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.BigImgActivity;
import com.belnelia.doctorstudio.ui.patient.BigImgActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.ChatHistoryActivity;
import com.belnelia.doctorstudio.ui.patient.ChatHistoryActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.ChooseGroupActivity;
import com.belnelia.doctorstudio.ui.patient.ChooseGroupActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.ConsultHistoryActivity;
import com.belnelia.doctorstudio.ui.patient.ConsultHistoryActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.ConsultHistoryFragment;
import com.belnelia.doctorstudio.ui.patient.ConsultHistoryFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.DoctorRecordActivity;
import com.belnelia.doctorstudio.ui.patient.DoctorRecordActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.DoctorRecordEditActivity;
import com.belnelia.doctorstudio.ui.patient.DoctorRecordEditActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.EditGroupActivity;
import com.belnelia.doctorstudio.ui.patient.EditGroupActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.ImageFragment;
import com.belnelia.doctorstudio.ui.patient.ImageFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.MedicalRecordActivity;
import com.belnelia.doctorstudio.ui.patient.MedicalRecordActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.MedicalRecordFragment;
import com.belnelia.doctorstudio.ui.patient.MedicalRecordFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.PatientSignNameActivity;
import com.belnelia.doctorstudio.ui.patient.PatientSignNameActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.QAAlertActivity;
import com.belnelia.doctorstudio.ui.patient.QAAlertActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.AccountActivity;
import com.belnelia.doctorstudio.ui.personal.AccountActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.BriefIntroActivity;
import com.belnelia.doctorstudio.ui.personal.BriefIntroActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.CashGetActivity;
import com.belnelia.doctorstudio.ui.personal.CashGetActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.CashLookupOrderActivity;
import com.belnelia.doctorstudio.ui.personal.CashLookupOrderActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.CashRecordActivity;
import com.belnelia.doctorstudio.ui.personal.CashRecordActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.ConsultPatientActivity;
import com.belnelia.doctorstudio.ui.personal.ConsultPatientActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.DocScheduleActivity;
import com.belnelia.doctorstudio.ui.personal.DocScheduleActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.ModifyProfileActivity;
import com.belnelia.doctorstudio.ui.personal.ModifyProfileActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.MyIncomeActivity;
import com.belnelia.doctorstudio.ui.personal.MyIncomeActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.OrderFragment;
import com.belnelia.doctorstudio.ui.personal.OrderFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.OrderManipulateActivity;
import com.belnelia.doctorstudio.ui.personal.OrderManipulateActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.OrderQueryActivity;
import com.belnelia.doctorstudio.ui.personal.OrderQueryActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.PersonalInfoActivity;
import com.belnelia.doctorstudio.ui.personal.PersonalInfoActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.ScheduleDetailActivity;
import com.belnelia.doctorstudio.ui.personal.ScheduleDetailActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.ServiceConfigActivity;
import com.belnelia.doctorstudio.ui.personal.ServiceConfigActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.SetScheduleActivity;
import com.belnelia.doctorstudio.ui.personal.SetScheduleActivity_MembersInjector;
import com.belnelia.im.ui.ChatFragment;
import com.belnelia.im.ui.ChatFragment_MembersInjector;
import com.belnelia.im.ui.EaseChatFragment;
import com.belnelia.im.ui.EaseChatFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Every field below is assigned once, inside initialize(), and never reassigned, so an instance is
 * fully wired as soon as the private constructor returns. Two separately built components share no
 * provider objects, so each keeps its own cached instances.
 */
public final class DaggerDoctorSourceComponent implements DoctorSourceComponent {
  /**
   * Caching provider for the data source. It is read by doctorDataSource() and passed to every
   * screen injector except the two base injectors, so all of them receive one instance per
   * component.
   */
  private Provider<DoctorDataSource> provideDoctorDataSourceProvider;

  /**
   * The Navigator, Handler, DialogManager and App providers all come from AppModule. Within this
   * class they reach screens only through the two base injectors, except DialogManager, which
   * ChatFragment's injector also takes.
   */
  private Provider<Navigator> provideNavigatorProvider;

  private Provider<Handler> provideHandlerProvider;

  private Provider<DialogManager> provideDialogManagerProvider;

  private Provider<App> provideAppProvider;

  /**
   * Built on the four AppModule providers. No inject overload here takes a bare BaseActivity, so
   * this object is used only as the parent handed to each activity injector.
   */
  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  /**
   * Per-screen injectors follow. Most pair a base injector with the data-source provider, and each
   * one apart from the two base injectors and the EaseChatFragment one backs exactly one inject
   * overload.
   */
  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  /**
   * Plays the same role for fragments that baseActivityMembersInjector plays for activities. It is
   * used only as the parent of the fragment injectors, and not of EaseChatFragment's.
   */
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  private MembersInjector<OfflineConsultFragment> offlineConsultFragmentMembersInjector;

  private MembersInjector<OnlineConsultFragment> onlineConsultFragmentMembersInjector;

  private MembersInjector<PersonalInfoActivity> personalInfoActivityMembersInjector;

  private MembersInjector<DocScheduleActivity> docScheduleActivityMembersInjector;

  private MembersInjector<MyIncomeActivity> myIncomeActivityMembersInjector;

  private MembersInjector<SetScheduleActivity> setScheduleActivityMembersInjector;

  private MembersInjector<ServiceConfigActivity> serviceConfigActivityMembersInjector;

  private MembersInjector<AddGroupActivity> addGroupActivityMembersInjector;

  private MembersInjector<InfoCenterFragment> infoCenterFragmentMembersInjector;

  private MembersInjector<ConsultHistoryActivity> consultHistoryActivityMembersInjector;

  private MembersInjector<AccountActivity> accountActivityMembersInjector;

  private MembersInjector<ConsultPatientActivity> consultPatientActivityMembersInjector;

  private MembersInjector<OrderManipulateActivity> orderManipulateActivityMembersInjector;

  private MembersInjector<OrderFragment> orderFragmentMembersInjector;

  private MembersInjector<OrderQueryActivity> orderQueryActivityMembersInjector;

  private MembersInjector<ScheduleDetailActivity> scheduleDetailActivityMembersInjector;

  private MembersInjector<CooperationActivity> cooperationActivityMembersInjector;

  private MembersInjector<CooperationTeamActivity> cooperationTeamActivityMembersInjector;

  private MembersInjector<CooperationMemberActivity> cooperationMemberActivityMembersInjector;

  private MembersInjector<ChatHistoryActivity> chatHistoryActivityMembersInjector;

  private MembersInjector<CashRecordActivity> cashRecordActivityMembersInjector;

  private MembersInjector<CashLookupOrderActivity> cashLookupOrderActivityMembersInjector;

  private MembersInjector<CashGetActivity> cashGetActivityMembersInjector;

  private MembersInjector<MedicalRecordActivity> medicalRecordActivityMembersInjector;

  private MembersInjector<ModifyProfileActivity> modifyProfileActivityMembersInjector;

  private MembersInjector<BriefIntroActivity> briefIntroActivityMembersInjector;

  private MembersInjector<AlertInfoActivity> alertInfoActivityMembersInjector;

  private MembersInjector<MessageCenterActivity> messageCenterActivityMembersInjector;

  private MembersInjector<CooperationScheduleFragment>
      cooperationScheduleFragmentMembersInjector;

  private MembersInjector<QAAlertActivity> qAAlertActivityMembersInjector;

  private MembersInjector<MedicalRecordFragment> medicalRecordFragmentMembersInjector;

  private MembersInjector<ConsultHistoryFragment> consultHistoryFragmentMembersInjector;

  private MembersInjector<DoctorRecordEditActivity> doctorRecordEditActivityMembersInjector;

  private MembersInjector<BigImgActivity> bigImgActivityMembersInjector;

  private MembersInjector<DoctorRecordActivity> doctorRecordActivityMembersInjector;

  /**
   * Built without a base injector and handed only to ChatFragment's injector; there is no inject
   * overload for EaseChatFragment itself.
   */
  private MembersInjector<EaseChatFragment> easeChatFragmentMembersInjector;

  private MembersInjector<ChatFragment> chatFragmentMembersInjector;

  private MembersInjector<ChooseGroupActivity> chooseGroupActivityMembersInjector;

  private MembersInjector<ImageFragment> imageFragmentMembersInjector;

  private MembersInjector<PatientSignNameActivity> patientSignNameActivityMembersInjector;

  private MembersInjector<EditGroupActivity> editGroupActivityMembersInjector;

  private MembersInjector<MessageTemplateActivity> messageTemplateActivityMembersInjector;

  private MembersInjector<MsgTemplateManagementActivity>
      msgTemplateManagementActivityMembersInjector;

  private MembersInjector<MsgTemplateDetailsActivity>
      msgTemplateDetailsActivityMembersInjector;

  /**
   * Last of the injector fields; like the others it stays null until initialize() runs.
   */
  private MembersInjector<OnlineConsultNewFragment> onlineConsultNewFragmentMembersInjector;

  /**
   * Private, so a component only comes from Builder.build(), which has already rejected missing
   * modules. The builder's module fields are read during initialize() and the builder itself is
   * not stored.
   */
  private DaggerDoctorSourceComponent(Builder builder) {
    // Java assertions do nothing unless the runtime enables them, and build() passes this, which
    // cannot be null, so this check never fails.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Starts an empty Builder. Both module setters must be called before build(), in either order,
   * e.g. builder().doctorSourceModule(dsm).appModule(am).build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here because Java fields start as null. Every provider must be assigned before
   * any injector that takes it, and every parent injector before its children. For example, moving
   * the baseActivityMembersInjector assignment below homeActivityMembersInjector would hand null
   * to HomeActivity's injector as its parent.
   */
  private void initialize(final Builder builder) {

    // ScopedProvider.create wraps the factory so that the first get() calls the module's provide
    // method and later get() calls return that same cached object. Without the wrapper, the module
    // method would run on every request.
    this.provideDoctorDataSourceProvider =
        ScopedProvider.create(
            DoctorSourceModule_ProvideDoctorDataSourceFactory.create(
                builder.doctorSourceModule));

    // The four AppModule bindings are cached the same way, each for the life of this component
    // instance.
    this.provideNavigatorProvider =
        ScopedProvider.create(AppModule_ProvideNavigatorFactory.create(builder.appModule));

    this.provideHandlerProvider =
        ScopedProvider.create(AppModule_ProvideHandlerFactory.create(builder.appModule));

    // This cached DialogManager is passed both to the two base injectors and to ChatFragment's
    // injector, so both paths receive the same object.
    this.provideDialogManagerProvider =
        ScopedProvider.create(AppModule_ProvideDialogManagerFactory.create(builder.appModule));

    this.provideAppProvider =
        ScopedProvider.create(AppModule_ProvideAppFactory.create(builder.appModule));

    // MembersInjectors.noOp() is the parent, so nothing above BaseActivity is injected. The
    // provider order follows this injector's own create signature and differs from the order
    // BaseFragment's injector uses below.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNavigatorProvider,
            provideHandlerProvider,
            provideDialogManagerProvider,
            provideAppProvider);

    // The parent goes first. Injecting a HomeActivity fills the BaseActivity members through
    // baseActivityMembersInjector as well as the DoctorDataSource that HomeActivity takes.
    this.homeActivityMembersInjector =
        HomeActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    // Takes the same four cached providers as the activity base, listed as App, Handler,
    // Navigator, DialogManager to match this injector's signature. As a result, an activity and
    // its fragments share one Navigator, Handler, DialogManager and App.
    this.baseFragmentMembersInjector =
        BaseFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideAppProvider,
            provideHandlerProvider,
            provideNavigatorProvider,
            provideDialogManagerProvider);

    // From here on, each fragment injector is chained to baseFragmentMembersInjector and each
    // activity injector to baseActivityMembersInjector, with the shared data-source provider as
    // the second argument. The two chat fragments below are the only exceptions.
    this.offlineConsultFragmentMembersInjector =
        OfflineConsultFragment_MembersInjector.create(
            baseFragmentMembersInjector, provideDoctorDataSourceProvider);

    this.onlineConsultFragmentMembersInjector =
        OnlineConsultFragment_MembersInjector.create(
            baseFragmentMembersInjector, provideDoctorDataSourceProvider);

    this.personalInfoActivityMembersInjector =
        PersonalInfoActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.docScheduleActivityMembersInjector =
        DocScheduleActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.myIncomeActivityMembersInjector =
        MyIncomeActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.setScheduleActivityMembersInjector =
        SetScheduleActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.serviceConfigActivityMembersInjector =
        ServiceConfigActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.addGroupActivityMembersInjector =
        AddGroupActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.infoCenterFragmentMembersInjector =
        InfoCenterFragment_MembersInjector.create(
            baseFragmentMembersInjector, provideDoctorDataSourceProvider);

    this.consultHistoryActivityMembersInjector =
        ConsultHistoryActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.accountActivityMembersInjector =
        AccountActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.consultPatientActivityMembersInjector =
        ConsultPatientActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.orderManipulateActivityMembersInjector =
        OrderManipulateActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.orderFragmentMembersInjector =
        OrderFragment_MembersInjector.create(
            baseFragmentMembersInjector, provideDoctorDataSourceProvider);

    this.orderQueryActivityMembersInjector =
        OrderQueryActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.scheduleDetailActivityMembersInjector =
        ScheduleDetailActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.cooperationActivityMembersInjector =
        CooperationActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.cooperationTeamActivityMembersInjector =
        CooperationTeamActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.cooperationMemberActivityMembersInjector =
        CooperationMemberActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.chatHistoryActivityMembersInjector =
        ChatHistoryActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.cashRecordActivityMembersInjector =
        CashRecordActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.cashLookupOrderActivityMembersInjector =
        CashLookupOrderActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.cashGetActivityMembersInjector =
        CashGetActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.medicalRecordActivityMembersInjector =
        MedicalRecordActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.modifyProfileActivityMembersInjector =
        ModifyProfileActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.briefIntroActivityMembersInjector =
        BriefIntroActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.alertInfoActivityMembersInjector =
        AlertInfoActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.messageCenterActivityMembersInjector =
        MessageCenterActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.cooperationScheduleFragmentMembersInjector =
        CooperationScheduleFragment_MembersInjector.create(
            baseFragmentMembersInjector, provideDoctorDataSourceProvider);

    this.qAAlertActivityMembersInjector =
        QAAlertActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.medicalRecordFragmentMembersInjector =
        MedicalRecordFragment_MembersInjector.create(
            baseFragmentMembersInjector, provideDoctorDataSourceProvider);

    this.consultHistoryFragmentMembersInjector =
        ConsultHistoryFragment_MembersInjector.create(
            baseFragmentMembersInjector, provideDoctorDataSourceProvider);

    this.doctorRecordEditActivityMembersInjector =
        DoctorRecordEditActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.bigImgActivityMembersInjector =
        BigImgActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.doctorRecordActivityMembersInjector =
        DoctorRecordActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    // EaseChatFragment gets a no-op parent instead of baseFragmentMembersInjector. This chain
    // therefore supplies none of the App, Handler or Navigator providers; only the data source is
    // given at this level.
    this.easeChatFragmentMembersInjector =
        EaseChatFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideDoctorDataSourceProvider);

    // ChatFragment builds on the EaseChatFragment injector, so it must be created after it. It
    // adds the DialogManager provider alongside the data source.
    this.chatFragmentMembersInjector =
        ChatFragment_MembersInjector.create(
            easeChatFragmentMembersInjector,
            provideDoctorDataSourceProvider,
            provideDialogManagerProvider);

    this.chooseGroupActivityMembersInjector =
        ChooseGroupActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.imageFragmentMembersInjector =
        ImageFragment_MembersInjector.create(
            baseFragmentMembersInjector, provideDoctorDataSourceProvider);

    this.patientSignNameActivityMembersInjector =
        PatientSignNameActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.editGroupActivityMembersInjector =
        EditGroupActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.messageTemplateActivityMembersInjector =
        MessageTemplateActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.msgTemplateManagementActivityMembersInjector =
        MsgTemplateManagementActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    this.msgTemplateDetailsActivityMembersInjector =
        MsgTemplateDetailsActivity_MembersInjector.create(
            baseActivityMembersInjector, provideDoctorDataSourceProvider);

    // Last wiring step; once it returns, every injector field has been assigned and the component
    // is ready for inject calls.
    this.onlineConsultNewFragmentMembersInjector =
        OnlineConsultNewFragment_MembersInjector.create(
            baseFragmentMembersInjector, provideDoctorDataSourceProvider);
  }

  /**
   * Returns the cached data source. Repeated calls on one component give the same object, which is
   * also the one injected into every screen. The first call may create it through
   * DoctorSourceModule.
   */
  @Override
  public DoctorDataSource doctorDataSource() {
    return provideDoctorDataSourceProvider.get();
  }

  /**
   * Each inject overload passes the screen to its own injector, which sets the members that screen
   * and its parent chain take. Those members are not set before this call, so it must run before
   * the screen reads them.
   */
  @Override
  public void inject(HomeActivity activity) {
    homeActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Fragments go through the BaseFragment chain, so one call fills both the base fragment members
   * and the data source.
   */
  @Override
  public void inject(OfflineConsultFragment offlineConsultFragment) {
    offlineConsultFragmentMembersInjector.injectMembers(offlineConsultFragment);
  }

  @Override
  public void inject(OnlineConsultFragment onlineConsultFragment) {
    onlineConsultFragmentMembersInjector.injectMembers(onlineConsultFragment);
  }

  @Override
  public void inject(PersonalInfoActivity activity) {
    personalInfoActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DocScheduleActivity activity) {
    docScheduleActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyIncomeActivity activity) {
    myIncomeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SetScheduleActivity activity) {
    setScheduleActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ServiceConfigActivity activity) {
    serviceConfigActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AddGroupActivity activity) {
    addGroupActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(InfoCenterFragment infoCenterFragment) {
    infoCenterFragmentMembersInjector.injectMembers(infoCenterFragment);
  }

  @Override
  public void inject(ConsultHistoryActivity activity) {
    consultHistoryActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AccountActivity activity) {
    accountActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ConsultPatientActivity activity) {
    consultPatientActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OrderManipulateActivity activity) {
    orderManipulateActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OrderFragment orderFragment) {
    orderFragmentMembersInjector.injectMembers(orderFragment);
  }

  @Override
  public void inject(OrderQueryActivity activity) {
    orderQueryActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ScheduleDetailActivity activity) {
    scheduleDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CooperationActivity activity) {
    cooperationActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CooperationTeamActivity activity) {
    cooperationTeamActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CooperationMemberActivity activity) {
    cooperationMemberActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ChatHistoryActivity activity) {
    chatHistoryActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CashRecordActivity activity) {
    cashRecordActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CashLookupOrderActivity activity) {
    cashLookupOrderActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CashGetActivity activity) {
    cashGetActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MedicalRecordActivity activity) {
    medicalRecordActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ModifyProfileActivity activity) {
    modifyProfileActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BriefIntroActivity activity) {
    briefIntroActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AlertInfoActivity activity) {
    alertInfoActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MessageCenterActivity activity) {
    messageCenterActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CooperationScheduleFragment cooperationScheduleFragment) {
    cooperationScheduleFragmentMembersInjector.injectMembers(cooperationScheduleFragment);
  }

  @Override
  public void inject(QAAlertActivity activity) {
    qAAlertActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MedicalRecordFragment medicalRecordFragment) {
    medicalRecordFragmentMembersInjector.injectMembers(medicalRecordFragment);
  }

  @Override
  public void inject(ConsultHistoryFragment consultHistoryFragment) {
    consultHistoryFragmentMembersInjector.injectMembers(consultHistoryFragment);
  }

  @Override
  public void inject(DoctorRecordEditActivity activity) {
    doctorRecordEditActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BigImgActivity activity) {
    bigImgActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DoctorRecordActivity activity) {
    doctorRecordActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Goes through ChatFragment's injector, whose parent is the EaseChatFragment injector. The data
   * source and DialogManager are both supplied, but none of the other BaseFragment providers are.
   */
  @Override
  public void inject(ChatFragment chatFragment) {
    chatFragmentMembersInjector.injectMembers(chatFragment);
  }

  @Override
  public void inject(ChooseGroupActivity activity) {
    chooseGroupActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ImageFragment imageFragment) {
    imageFragmentMembersInjector.injectMembers(imageFragment);
  }

  @Override
  public void inject(PatientSignNameActivity activity) {
    patientSignNameActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(EditGroupActivity activity) {
    editGroupActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MessageTemplateActivity activity) {
    messageTemplateActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MsgTemplateManagementActivity activity) {
    msgTemplateManagementActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MsgTemplateDetailsActivity activity) {
    msgTemplateDetailsActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Follows the same pattern as the other fragment overloads. Adding a screen means declaring an
   * overload in DoctorSourceComponent, a field, an initialize() line placed after its parent
   * injector, and an override like this one.
   */
  @Override
  public void inject(OnlineConsultNewFragment onlineConsultNewFragment) {
    onlineConsultNewFragmentMembersInjector.injectMembers(onlineConsultNewFragment);
  }

  /**
   * Holds the two modules until build(). The setters return this for chaining and reject null at
   * once, while build() rejects modules that were never set.
   */
  public static final class Builder {
    /**
     * Source of the DoctorDataSource factory; required.
     */
    private DoctorSourceModule doctorSourceModule;

    /**
     * Source of the Navigator, Handler, DialogManager and App factories; required.
     */
    private AppModule appModule;

    private Builder() {}

    /**
     * Each call creates a separate component with its own caches, although all of them use the
     * same module objects. Calling build() twice gives two components whose DoctorDataSource
     * values differ only if the module's provide method returns a new object on each call.
     */
    public DoctorSourceComponent build() {
      // Checked before appModule, so when neither was set the exception names doctorSourceModule.
      if (doctorSourceModule == null) {
        throw new IllegalStateException("doctorSourceModule must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      return new DaggerDoctorSourceComponent(this);
    }

    /**
     * Passing null throws NullPointerException here rather than IllegalStateException later at
     * build(). Calling this again replaces the earlier module.
     */
    public Builder doctorSourceModule(DoctorSourceModule doctorSourceModule) {
      if (doctorSourceModule == null) {
        throw new NullPointerException("doctorSourceModule");
      }
      this.doctorSourceModule = doctorSourceModule;
      return this;
    }

    /**
     * Mirrors doctorSourceModule(...): null fails immediately, a repeat call overwrites the
     * earlier module, and the same builder is returned.
     */
    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }
}
