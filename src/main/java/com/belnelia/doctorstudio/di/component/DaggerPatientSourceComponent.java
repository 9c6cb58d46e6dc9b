/*
 * Assembles the patient-facing object graph behind PatientSourceComponent from a
 * PatientSourceModule and an AppModule. initialize() wraps each module factory in a
 * ScopedProvider, so the PatientDataSource, App, Handler, Navigator and DialogManager are each
 * created once per component and shared. Two base injectors, one for BaseActivity and one for
 * BaseFragment, receive the four app providers; every screen injector is then chained to the
 * matching base injector and given the patient data source provider. Each inject method delegates
 * to its prepared injector, and patientDataSource() returns the same cached instance the screens
 * receive.
 */
package com.belnelia.doctorstudio.di.component;

import android.os.Handler;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.di.module.AppModule;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideAppFactory;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideDialogManagerFactory;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideHandlerFactory;
import com.belnelia.doctorstudio.di.module.AppModule_ProvideNavigatorFactory;
import com.belnelia.doctorstudio.di.module.PatientSourceModule;
import com.belnelia.doctorstudio.di.module.PatientSourceModule_ProvidePatientDataSourceFactory;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.manager.DialogManager;
import com.belnelia.doctorstudio.navigation.Navigator;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.base.BaseFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.home.MyPatientFragment;
import com.belnelia.doctorstudio.ui.home.MyPatientFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.home.RemoteConsultationActivity;
import com.belnelia.doctorstudio.ui.home.RemoteConsultationActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.info.OrderDetailRemoteConsulationFragment;
import com.belnelia.doctorstudio.ui.info.OrderDetailRemoteConsulationFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.AddPatientActivity;
import com.belnelia.doctorstudio.ui.patient.AddPatientActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.AddPatients2GroupActivity;
import com.belnelia.doctorstudio.ui.patient.AddPatients2GroupActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.ArchiveSettingFragment;
import com.belnelia.doctorstudio.ui.patient.ArchiveSettingFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.IllDescActivity;
import com.belnelia.doctorstudio.ui.patient.IllDescActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.PatientActivity;
import com.belnelia.doctorstudio.ui.patient.PatientActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.PatientInfoActivity;
import com.belnelia.doctorstudio.ui.patient.PatientInfoActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.PatientNewActivity;
import com.belnelia.doctorstudio.ui.patient.PatientNewActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.QAPaperActivity;
import com.belnelia.doctorstudio.ui.patient.QAPaperActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.QAResultActivity;
import com.belnelia.doctorstudio.ui.patient.QAResultActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.QASolutionActivity;
import com.belnelia.doctorstudio.ui.patient.QASolutionActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.SearchPatientsActivity;
import com.belnelia.doctorstudio.ui.patient.SearchPatientsActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.SpecificGroupActivity;
import com.belnelia.doctorstudio.ui.patient.SpecificGroupActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.SuggestActivity;
import com.belnelia.doctorstudio.ui.patient.SuggestActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.patient.SymptomFeedbackActivity;
import com.belnelia.doctorstudio.ui.patient.SymptomFeedbackActivity_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.OrderDetailAdviceFragment;
import com.belnelia.doctorstudio.ui.personal.OrderDetailAdviceFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.OrderDetailBlueFragment;
import com.belnelia.doctorstudio.ui.personal.OrderDetailBlueFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.OrderDetailOfflineFragment;
import com.belnelia.doctorstudio.ui.personal.OrderDetailOfflineFragment_MembersInjector;
import com.belnelia.doctorstudio.ui.personal.OrderDetailRecipeFragment;
import com.belnelia.doctorstudio.ui.personal.OrderDetailRecipeFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerPatientSourceComponent implements PatientSourceComponent {
  /**
   * Scoped providers for app-wide objects; each caches its first result for the life of this
   * component, and another component built with the same AppModule wraps its own provider with its
   * own cache.
   */
  private Provider<App> provideAppProvider;
  private Provider<Handler> provideHandlerProvider;
  private Provider<DialogManager> provideDialogManagerProvider;
  private Provider<Navigator> provideNavigatorProvider;
  /**
   * Screen injectors, one per injectable type; each is assigned once in initialize() and reused by
   * the matching inject method.
   */
  private MembersInjector<MyPatientFragment> myPatientFragmentMembersInjector;
  /**
   * Shared by every screen injector and by patientDataSource(), so all of them receive one
   * PatientDataSource object per component.
   */
  private Provider<PatientDataSource> providePatientDataSourceProvider;
  /**
   * Base injector for BaseFragment; the fragment screen injectors are chained to it, so it has to
   * exist before they are created.
   */
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;
  private MembersInjector<QASolutionActivity> qASolutionActivityMembersInjector;
  /**
   * Base injector for BaseActivity, chained into every activity screen injector in the same way.
   */
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  private MembersInjector<PatientInfoActivity> patientInfoActivityMembersInjector;
  private MembersInjector<AddPatientActivity> addPatientActivityMembersInjector;
  private MembersInjector<PatientActivity> patientActivityMembersInjector;
  private MembersInjector<SpecificGroupActivity> specificGroupActivityMembersInjector;
  private MembersInjector<AddPatients2GroupActivity> addPatients2GroupActivityMembersInjector;
  private MembersInjector<OrderDetailAdviceFragment> orderDetailAdviceFragmentMembersInjector;
  private MembersInjector<OrderDetailRecipeFragment> orderDetailRecipeFragmentMembersInjector;
  private MembersInjector<OrderDetailOfflineFragment> orderDetailOfflineFragmentMembersInjector;
  private MembersInjector<IllDescActivity> illDescActivityMembersInjector;
  private MembersInjector<SymptomFeedbackActivity> symptomFeedbackActivityMembersInjector;
  private MembersInjector<QAResultActivity> qAResultActivityMembersInjector;
  private MembersInjector<QAPaperActivity> qAPaperActivityMembersInjector;
  private MembersInjector<OrderDetailBlueFragment> orderDetailBlueFragmentMembersInjector;
  private MembersInjector<ArchiveSettingFragment> archiveSettingFragmentMembersInjector;
  private MembersInjector<RemoteConsultationActivity> remoteConsultationActivityMembersInjector;
  private MembersInjector<OrderDetailRemoteConsulationFragment> orderDetailRemoteConsulationFragmentMembersInjector;
  private MembersInjector<PatientNewActivity> patientNewActivityMembersInjector;
  private MembersInjector<SuggestActivity> suggestActivityMembersInjector;
  private MembersInjector<SearchPatientsActivity> searchPatientsActivityMembersInjector;

  private DaggerPatientSourceComponent(Builder builder) {  
    // Only build() calls the constructor, after checking both modules; this assert runs only when
    // assertions are enabled.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters: the providers are assigned first, then the two base injectors, then the screen
   * injectors, because each create call captures the current field values and an earlier call
   * would capture null.
   */
  private void initialize(final Builder builder) {  
    // The data source provider comes only from PatientSourceModule; the other four providers all
    // come from AppModule.
    this.providePatientDataSourceProvider = ScopedProvider.create(PatientSourceModule_ProvidePatientDataSourceFactory.create(builder.patientSourceModule));
    this.provideAppProvider = ScopedProvider.create(AppModule_ProvideAppFactory.create(builder.appModule));
    this.provideHandlerProvider = ScopedProvider.create(AppModule_ProvideHandlerFactory.create(builder.appModule));
    this.provideNavigatorProvider = ScopedProvider.create(AppModule_ProvideNavigatorFactory.create(builder.appModule));
    this.provideDialogManagerProvider = ScopedProvider.create(AppModule_ProvideDialogManagerFactory.create(builder.appModule));
    // MembersInjectors.noOp() injects nothing, so BaseFragment's superclass contributes no
    // dependencies and the four app providers are its only inputs.
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(MembersInjectors.noOp(), provideAppProvider, provideHandlerProvider, provideNavigatorProvider, provideDialogManagerProvider);
    // From here on each screen injector takes the matching base injector plus the patient data
    // source provider, so injecting a MyPatientFragment covers both the base fragment dependencies
    // and the data source.
    this.myPatientFragmentMembersInjector = MyPatientFragment_MembersInjector.create(baseFragmentMembersInjector, providePatientDataSourceProvider);
    // Same noOp start for BaseActivity; here the providers are passed navigator first, an order
    // different from the fragment injector's.
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(MembersInjectors.noOp(), provideNavigatorProvider, provideHandlerProvider, provideDialogManagerProvider, provideAppProvider);
    // Each activity screen below is chained to baseActivityMembersInjector, which is why that
    // injector is assigned just before this point.
    this.qASolutionActivityMembersInjector = QASolutionActivity_MembersInjector.create(baseActivityMembersInjector, providePatientDataSourceProvider);
    this.patientInfoActivityMembersInjector = PatientInfoActivity_MembersInjector.create(baseActivityMembersInjector, providePatientDataSourceProvider);
    this.addPatientActivityMembersInjector = AddPatientActivity_MembersInjector.create(baseActivityMembersInjector, providePatientDataSourceProvider);
    this.patientActivityMembersInjector = PatientActivity_MembersInjector.create(baseActivityMembersInjector, providePatientDataSourceProvider);
    this.specificGroupActivityMembersInjector = SpecificGroupActivity_MembersInjector.create(baseActivityMembersInjector, providePatientDataSourceProvider);
    this.addPatients2GroupActivityMembersInjector = AddPatients2GroupActivity_MembersInjector.create(baseActivityMembersInjector, providePatientDataSourceProvider);
    // Fragment screens take baseFragmentMembersInjector instead, which carries the app, handler,
    // navigator and dialog manager providers.
    this.orderDetailAdviceFragmentMembersInjector = OrderDetailAdviceFragment_MembersInjector.create(baseFragmentMembersInjector, providePatientDataSourceProvider);
    this.orderDetailRecipeFragmentMembersInjector = OrderDetailRecipeFragment_MembersInjector.create(baseFragmentMembersInjector, providePatientDataSourceProvider);
    this.orderDetailOfflineFragmentMembersInjector = OrderDetailOfflineFragment_MembersInjector.create(baseFragmentMembersInjector, providePatientDataSourceProvider);
    this.illDescActivityMembersInjector = IllDescActivity_MembersInjector.create(baseActivityMembersInjector, providePatientDataSourceProvider);
    this.symptomFeedbackActivityMembersInjector = SymptomFeedbackActivity_MembersInjector.create(baseActivityMembersInjector, providePatientDataSourceProvider);
    this.qAResultActivityMembersInjector = QAResultActivity_MembersInjector.create(baseActivityMembersInjector, providePatientDataSourceProvider);
    this.qAPaperActivityMembersInjector = QAPaperActivity_MembersInjector.create(baseActivityMembersInjector, providePatientDataSourceProvider);
    this.orderDetailBlueFragmentMembersInjector = OrderDetailBlueFragment_MembersInjector.create(baseFragmentMembersInjector, providePatientDataSourceProvider);
    // ArchiveSettingFragment sits in the patient package beside activities but still uses the
    // fragment chain like the other fragments.
    this.archiveSettingFragmentMembersInjector = ArchiveSettingFragment_MembersInjector.create(baseFragmentMembersInjector, providePatientDataSourceProvider);
    this.remoteConsultationActivityMembersInjector = RemoteConsultationActivity_MembersInjector.create(baseActivityMembersInjector, providePatientDataSourceProvider);
    this.orderDetailRemoteConsulationFragmentMembersInjector = OrderDetailRemoteConsulationFragment_MembersInjector.create(baseFragmentMembersInjector, providePatientDataSourceProvider);
    this.patientNewActivityMembersInjector = PatientNewActivity_MembersInjector.create(baseActivityMembersInjector, providePatientDataSourceProvider);
    this.suggestActivityMembersInjector = SuggestActivity_MembersInjector.create(baseActivityMembersInjector, providePatientDataSourceProvider);
    // Last injector assigned; every screen here shares the single scoped data source provider set
    // at the start.
    this.searchPatientsActivityMembersInjector = SearchPatientsActivity_MembersInjector.create(baseActivityMembersInjector, providePatientDataSourceProvider);
  }

  @Override
  public PatientDataSource patientDataSource() {  
    return providePatientDataSourceProvider.get();
  }

  @Override
  public void inject(MyPatientFragment myPatientFragment) {
    myPatientFragmentMembersInjector.injectMembers(myPatientFragment);
  }

  @Override
  public void inject(QASolutionActivity qaSolutionActivity) {
    qASolutionActivityMembersInjector.injectMembers(qaSolutionActivity);
  }

  @Override
  public void inject(PatientInfoActivity patientInfoActivity) {
    patientInfoActivityMembersInjector.injectMembers(patientInfoActivity);
  }

  @Override
  public void inject(AddPatientActivity addPatientActivity) {
    addPatientActivityMembersInjector.injectMembers(addPatientActivity);
  }

  @Override
  public void inject(PatientActivity patientActivity) {
    patientActivityMembersInjector.injectMembers(patientActivity);
  }

  @Override
  public void inject(SpecificGroupActivity specificGroupActivity) {
    specificGroupActivityMembersInjector.injectMembers(specificGroupActivity);
  }

  @Override
  public void inject(AddPatients2GroupActivity addPatients2GroupActivity) {
    addPatients2GroupActivityMembersInjector.injectMembers(addPatients2GroupActivity);
  }

  @Override
  public void inject(OrderDetailAdviceFragment orderDetailAdviceFragment) {
    orderDetailAdviceFragmentMembersInjector.injectMembers(orderDetailAdviceFragment);
  }

  @Override
  public void inject(OrderDetailRecipeFragment orderDetailRecipeFragment) {
    orderDetailRecipeFragmentMembersInjector.injectMembers(orderDetailRecipeFragment);
  }

  @Override
  public void inject(OrderDetailOfflineFragment orderDetailOfflineFragment) {
    orderDetailOfflineFragmentMembersInjector.injectMembers(orderDetailOfflineFragment);
  }

  @Override
  public void inject(IllDescActivity illDescActivity) {
    illDescActivityMembersInjector.injectMembers(illDescActivity);
  }

  @Override
  public void inject(SymptomFeedbackActivity symptomFeedbackActivity) {
    symptomFeedbackActivityMembersInjector.injectMembers(symptomFeedbackActivity);
  }

  @Override
  public void inject(QAResultActivity qaResultActivity) {
    qAResultActivityMembersInjector.injectMembers(qaResultActivity);
  }

  @Override
  public void inject(QAPaperActivity qaPaperActivity) {
    qAPaperActivityMembersInjector.injectMembers(qaPaperActivity);
  }

  @Override
  public void inject(OrderDetailBlueFragment orderDetailBlueFragment) {
    orderDetailBlueFragmentMembersInjector.injectMembers(orderDetailBlueFragment);
  }

  @Override
  public void inject(ArchiveSettingFragment archiveSettingFragment) {
    archiveSettingFragmentMembersInjector.injectMembers(archiveSettingFragment);
  }

  @Override
  public void inject(RemoteConsultationActivity remoteConsultationActivity) {
    remoteConsultationActivityMembersInjector.injectMembers(remoteConsultationActivity);
  }

  @Override
  public void inject(OrderDetailRemoteConsulationFragment orderDetailRemoteConsulationFragment) {
    orderDetailRemoteConsulationFragmentMembersInjector.injectMembers(orderDetailRemoteConsulationFragment);
  }

  @Override
  public void inject(PatientNewActivity patientNewActivity) {
    patientNewActivityMembersInjector.injectMembers(patientNewActivity);
  }

  @Override
  public void inject(SuggestActivity suggestActivity) {
    suggestActivityMembersInjector.injectMembers(suggestActivity);
  }

  @Override
  public void inject(SearchPatientsActivity searchPatientsActivity) {
    searchPatientsActivityMembersInjector.injectMembers(searchPatientsActivity);
  }

  /**
   * Collects the two modules this component needs; unlike the activity-control builder it takes no
   * doctor-source module.
   */
  public static final class Builder {
    private PatientSourceModule patientSourceModule;
    private AppModule appModule;
  
    private Builder() {  
    }
  
    /**
     * patientSourceModule is checked before appModule, so with both missing the error names
     * patientSourceModule; each call returns a new component with its own caches.
     */
    public PatientSourceComponent build() {  
      if (patientSourceModule == null) {
        throw new IllegalStateException("patientSourceModule must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      return new DaggerPatientSourceComponent(this);
    }
  
    /**
     * Null is rejected here with NullPointerException; a second call replaces the earlier module,
     * and the builder is returned for chaining.
     */
    public Builder patientSourceModule(PatientSourceModule patientSourceModule) {  
      if (patientSourceModule == null) {
        throw new NullPointerException("patientSourceModule");
      }
      this.patientSourceModule = patientSourceModule;
      return this;
    }
  
    /**
     * Same null check and replacement rule as the patient module setter; this module feeds all
     * four app-wide providers.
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
