/*
 * Wraps a Retrofit-generated PatientApi proxy so that each patient, group, consult and order
 * request comes back as an RxJava 1 Observable with threading already attached. Construction wires
 * an OkHttp client into Retrofit, using a shared Gson converter and the RxJava call adapter; the
 * client has platform, caller-supplied and logging interceptors plus a custom TLS socket factory
 * and hostname verifier. Each PatientRepository method then delegates to the proxy and adds
 * scheduling. Nothing is sent until a caller subscribes, and getApi hands out the proxy itself for
 * calls that need no wrapping.
 */
package com.belnelia.doctorstudio.http.rest;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ScheduleCompat;
import com.belnelia.doctorstudio.http.rest.interceptors.CookiesInterceptor;
import com.belnelia.doctorstudio.http.rest.interceptors.HttpLoggerInterceptor;
import com.belnelia.doctorstudio.http.rest.interceptors.MyLogger;
import com.belnelia.doctorstudio.http.rest.interceptors.PlatformInterceptor;
import com.belnelia.doctorstudio.http.rest.patient.PatientApi;
import com.belnelia.doctorstudio.http.rest.patient.PatientRepository;
import com.belnelia.doctorstudio.model.entities.ConditionImage;
import com.belnelia.doctorstudio.model.wrapper.request.AddConsultRecordBody;
import com.belnelia.doctorstudio.model.wrapper.request.AddPatient2GroupBody;
import com.belnelia.doctorstudio.model.wrapper.request.AddPatient2MultiGroupBody;
import com.belnelia.doctorstudio.model.wrapper.request.AddPatientBody;
import com.belnelia.doctorstudio.model.wrapper.request.AddPatientViaScanBody;
import com.belnelia.doctorstudio.model.wrapper.request.DeleteGroupBody;
import com.belnelia.doctorstudio.model.wrapper.request.UpdateConsultInfoBody;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.BooleanResponse;
import com.belnelia.doctorstudio.model.wrapper.response.ConsultRecordResponse;
import com.belnelia.doctorstudio.model.wrapper.response.DoctorServiceResponse;
import com.belnelia.doctorstudio.model.wrapper.response.FollowQuestionResponse;
import com.belnelia.doctorstudio.model.wrapper.response.GroupPatientResponse;
import com.belnelia.doctorstudio.model.wrapper.response.GroupResponse;
import com.belnelia.doctorstudio.model.wrapper.response.MedicalRecordResponse;
import com.belnelia.doctorstudio.model.wrapper.response.MyPatientResponse;
import com.belnelia.doctorstudio.model.wrapper.response.OrderDetailResponse;
import com.belnelia.doctorstudio.model.wrapper.response.PatientDescResponse;
import com.belnelia.doctorstudio.model.wrapper.response.PatientInfoResponse;
import com.belnelia.doctorstudio.model.wrapper.response.PatientListResponse;
import com.belnelia.doctorstudio.model.wrapper.response.QAResultResponse;
import com.belnelia.doctorstudio.model.wrapper.response.SolutionResponse;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.model.wrapper.response.SuggestResponse;
import com.belnelia.doctorstudio.model.wrapper.response.SymptomFeedbackResponse;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取与病人有关的数据
 */
@NBSInstrumented
public class PatientDataSource implements PatientRepository {

    /**
     * Assigned only in the constructor and never reassigned; every request method and getApi read
     * it.
     */
    private PatientApi mPatientApi;

    /**
     * Puts a CookiesInterceptor bound to the application object in the middle interceptor slot;
     * the two-argument constructor lets a caller put a different interceptor there.
     */
    public PatientDataSource(String baseUrl) {
        this(new CookiesInterceptor(App.getApp()), baseUrl);
    }

    /**
     * baseUrl must be accepted by Retrofit.Builder.baseUrl, which throws IllegalArgumentException
     * for an unparsable URL or for one whose path does not end in '/'.
     */
    public PatientDataSource(Interceptor interceptor, String baseUrl) {
        // The base_url string array resource is handed to HttpsFactory.getHostnameVerifier, and
        // the verifier it returns is the one the client uses to accept server host names.
        String[] certificates = App.getApp().getResources().getStringArray(R.array.base_url);
        HostnameVerifier hostnameVerifier = HttpsFactory.getHostnameVerifier(certificates);
        HttpLoggerInterceptor loggerInterceptor = new HttpLoggerInterceptor(new MyLogger());
        // Application interceptors run in the order they are added, so each request passes
        // PlatformInterceptor, then the supplied interceptor, then the logger, which therefore
        // sees any changes the first two make. The connect timeout is 20000 ms, that is 20 s.
        OkHttpClient client = NBSOkHttp3Instrumentation.builderInit().connectTimeout(20000, TimeUnit.MILLISECONDS)
                .addInterceptor(new PlatformInterceptor(App.getApp()))
                .addInterceptor(interceptor)
                .addInterceptor(loggerInterceptor)
                .sslSocketFactory(CertUtil.getSocketFactory())
                .hostnameVerifier(hostnameVerifier)
                .build();
        // Responses are parsed with the shared Gson from GsonTool.
        // RxJavaCallAdapterFactory.create() lets PatientApi methods return Observables, and that
        // default factory runs each call synchronously on whichever thread subscribes, which is
        // why every method below adds scheduling.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonTool.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
        // Retrofit builds each request from the annotations declared on PatientApi, so the @Query,
        // @Body and @Field annotations repeated on parameters in this class do not shape the
        // request.
        mPatientApi = retrofit.create(PatientApi.class);
    }

    @Override
    public Observable<SolutionResponse> getSolutionInfo(@Query("userId") String userId) {
        // subscribeOn(Schedulers.io()) runs the HTTP call on the IO pool, and
        // observeOn(AndroidSchedulers.mainThread()) delivers the result or error on the Android
        // main thread, so subscribers may touch views directly. The methods down to
        // getGroupedPatient use this same explicit pairing.
        return mPatientApi.getSolutionInfo(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PatientListResponse> getPatients() {
        return mPatientApi.getPatients().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ConsultRecordResponse> getConsultRecord(@Query("id") String id, @Query("type") String type) {
        return mPatientApi.getConsultRecord(id, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<StringResponse> addConsultRecord(@Body AddConsultRecordBody addConsultRecordBody) {
        return mPatientApi.addConsultRecord(addConsultRecordBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PatientInfoResponse> getPatientInfo(@Query("act") String act, @Query("userId") String userId) {
        // The act argument is not forwarded, and the request always carries the literal
        // "baseInfo". For example, getPatientInfo("x", id) and getPatientInfo("baseInfo", id) make
        // the same proxy call.
        return mPatientApi.getPatientInfo("baseInfo", userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DoctorServiceResponse> getServiceFee() {
        return mPatientApi.getServiceFee().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<StringResponse> addPatient(@Body AddPatientBody addPatientBody) {
        return mPatientApi.addPatient(addPatientBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<MedicalRecordResponse> getMedicalRecord(@Query("act") String act, @Query("userId") String userId) {
        // As with getPatientInfo, act is replaced by the literal "courses", so any act value
        // yields the same proxy call for a given userId.
        return mPatientApi.getMedicalRecord("courses", userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderDetailResponse> getOrderDetail(@Query("orderID") String orderID) {
        return mPatientApi.getOrderDetail(orderID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse> addPatientInGroup(@Body AddPatient2GroupBody addPatient2GroupBody) {
        return mPatientApi.addPatientInGroup(addPatient2GroupBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse> deleteGroup(@Body DeleteGroupBody deleteGroupBody, @Query("patientGroupId") String patientGroupId) {
        // Passes both the body and the patientGroupId value to the proxy unchanged; how they are
        // sent is set by PatientApi.deleteGroup.
        return mPatientApi.deleteGroup(deleteGroupBody, patientGroupId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<BaseResponse> addPatient2MultiGroup(@Body AddPatient2MultiGroupBody addPatientMultiGroupBody) {
        return mPatientApi.addPatient2MultiGroup(addPatientMultiGroupBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<GroupResponse> getGroupList() {
        return mPatientApi.getGroupList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<GroupPatientResponse> getGroupedPatient(@Query("groupsId") String groupsId) {
        return mPatientApi.getGroupedPatient(groupsId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse> deletePatient(@Field("ID") String formID) {
        // From here on, scheduling comes from ScheduleCompat.applySchedulers() through compose.
        // The threads these Observables run and deliver on are decided there rather than in this
        // class.
        return mPatientApi.deletePatient(formID).compose(ScheduleCompat.<BaseResponse>applySchedulers());
    }

    @Override
    public Observable<BaseResponse> deletePatient(@Field("ID") String formID, @Field("ReasonType") String deleteReason, @Field("Reason") String otherReason) {
        // This overload also passes a reason type and a free-text reason with the ID, and it
        // delegates to the matching three-argument PatientApi method.
        return mPatientApi.deletePatient(formID, deleteReason, otherReason).compose(ScheduleCompat.<BaseResponse>applySchedulers());
    }

    @Override
    public Observable<PatientDescResponse> patientDesc(@Query("OrderCode") String orderCode) {
        return mPatientApi.patientDesc(orderCode).compose(ScheduleCompat.<PatientDescResponse>applySchedulers());
    }


    @Override
    public Observable<PatientDescResponse> patientDescNew(String patientId, String doctorId) {
        return mPatientApi.patientDescNew(patientId, doctorId).compose(ScheduleCompat.<PatientDescResponse>applySchedulers());
    }


    @Override
    public Observable<List<ConditionImage>> getConditionImage(@Query("ModelCode") String modelCode, @Query("FormID") String formID, @Query("type") String type) {
        // The element type is a bare List<ConditionImage> rather than a response wrapper, so Gson
        // must parse this response body directly as a JSON array.
        return mPatientApi.getConditionImage(modelCode, formID, type).compose(ScheduleCompat.<List<ConditionImage>>applySchedulers());
    }

    @Override
    public Observable<SymptomFeedbackResponse> symptomFeedback(@Query("Id") String ID) {
        return mPatientApi.symptomFeedback(ID).compose(ScheduleCompat.<SymptomFeedbackResponse>applySchedulers());
    }

    @Override
    public Observable<BaseResponse> addPatientViaScan(@Body AddPatientViaScanBody addPatient2MultiGroupBody, @Query("patientId") String patientId) {
        return mPatientApi.addPatientViaScan(addPatient2MultiGroupBody, patientId).compose(ScheduleCompat.<BaseResponse>applySchedulers());
    }

    @Override
    public Observable<QAResultResponse> qaResult(@Query("resultID") String id) {
        return mPatientApi.qaResult(id).compose(ScheduleCompat.<QAResultResponse>applySchedulers());
    }

    @Override
    public Observable<FollowQuestionResponse> qaPaper(@Query("resultId") String id) {
        return mPatientApi.qaPaper(id).compose(ScheduleCompat.<FollowQuestionResponse>applySchedulers());
    }

    @Override
    public Observable<BaseResponse> alarmSwitch(@Query("patientId") String patientId, @Query("status") String status) {
        return mPatientApi.alarmSwitch(patientId, status).compose(ScheduleCompat.<BaseResponse>applySchedulers());
    }

    @Override
    public Observable<BaseResponse> cancelRecipeOrder(@Query("recId") String recId) {
        return mPatientApi.cancelRecipeOrder(recId).compose(ScheduleCompat.<BaseResponse>applySchedulers());
    }

    @Override
    public Observable<BaseResponse> cancelOrder(String OrderCode) {
        return mPatientApi.cancelOrder(OrderCode).compose(ScheduleCompat.<BaseResponse>applySchedulers());
    }

    @Override
    public Observable<StringResponse> checkConsult(@Query("userID") String userID) {
        return mPatientApi.checkConsult(userID).compose(ScheduleCompat.<StringResponse>applySchedulers());
    }

    @Override
    public Observable<StringResponse> startTxtAdvice(String id) {
        return mPatientApi.startTxtAdvice(id).compose(ScheduleCompat.<StringResponse>applySchedulers());
    }

    @Override
    public Observable<BooleanResponse> updateConsultInfo(UpdateConsultInfoBody updateConsultInfoBody) {
        return mPatientApi.updateConsultInfo(updateConsultInfoBody).compose(ScheduleCompat.<BooleanResponse>applySchedulers());
    }

    @Override
    public Observable<BooleanResponse> passEvent(@Query("id") String findId, @Query("toUser") String toUser, @Query("isCloseCurrentEvent") Boolean isCloseCurrentEvent) {
        // isCloseCurrentEvent is a boxed Boolean and is passed through as is, null included.
        return mPatientApi.passEvent(findId, toUser, isCloseCurrentEvent).compose(ScheduleCompat.<BooleanResponse>applySchedulers());
    }

    @Override
    public Observable<SuggestResponse> getDocSuggest(String applyId) {
        // Takes the same applyId as getDoctorSuggest but calls a different PatientApi method and
        // yields a SuggestResponse instead of a StringResponse.
        return mPatientApi.getDocSuggest(applyId).compose(ScheduleCompat.<SuggestResponse>applySchedulers());
    }

    @Override
    public Observable<StringResponse> getDoctorSuggest(String applyId) {
        return mPatientApi.getDoctorSuggest(applyId).compose(ScheduleCompat.<StringResponse>applySchedulers());
    }

    @Override
    public Observable<MyPatientResponse> GetPatientByName(String patientName) {
        return mPatientApi.GetPatientByName(patientName).compose(ScheduleCompat.<MyPatientResponse>applySchedulers());
    }


    @Override
    public PatientApi getApi() {
        // Returns the raw proxy, so Observables obtained from it have no scheduling attached. With
        // the default call adapter they execute on the subscribing thread, so a caller on the main
        // thread must add subscribeOn itself.
        return mPatientApi;
    }
}
