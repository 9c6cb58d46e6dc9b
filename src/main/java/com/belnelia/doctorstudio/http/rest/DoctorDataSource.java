/*
 * Implements DoctorRepository by turning each repository call into the matching DoctorApi request
 * and giving the resulting Observable a threading policy. The constructor builds one OkHttp client
 * and one Retrofit instance, then creates the DoctorApi proxy that every method shares. The client
 * carries a platform interceptor, a caller-chosen interceptor, a logger, a socket factory from
 * CertUtil and a host-name verifier built from the base_url resource array. Retrofit adds Gson
 * conversion and RxJava 1 call adaptation. Each method forwards its arguments unchanged and then
 * either adds subscribeOn(Schedulers.io()) with observeOn(AndroidSchedulers.mainThread()) or
 * composes ScheduleCompat.applySchedulers(). getApi hands out the bare proxy with no scheduling at
 * all.
 */
package com.belnelia.doctorstudio.http.rest;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ScheduleCompat;
import com.belnelia.doctorstudio.http.rest.doc.DoctorApi;
import com.belnelia.doctorstudio.http.rest.doc.DoctorRepository;
import com.belnelia.doctorstudio.http.rest.interceptors.CookiesInterceptor;
import com.belnelia.doctorstudio.http.rest.interceptors.HttpLoggerInterceptor;
import com.belnelia.doctorstudio.http.rest.interceptors.MyLogger;
import com.belnelia.doctorstudio.http.rest.interceptors.PlatformInterceptor;
import com.belnelia.doctorstudio.model.wrapper.request.AddDocScheduleBody;
import com.belnelia.doctorstudio.model.wrapper.request.AddGroupBody;
import com.belnelia.doctorstudio.model.wrapper.request.AddPatient2MultiGroupBody;
import com.belnelia.doctorstudio.model.wrapper.request.AddPatientViaScanBody;
import com.belnelia.doctorstudio.model.wrapper.request.ChangeStatusBody;
import com.belnelia.doctorstudio.model.wrapper.request.ChatTemplateBody;
import com.belnelia.doctorstudio.model.wrapper.request.ChatTemplateDeleteBody;
import com.belnelia.doctorstudio.model.wrapper.request.ContactBody;
import com.belnelia.doctorstudio.model.wrapper.request.DeleteGroupBody;
import com.belnelia.doctorstudio.model.wrapper.request.IMSaveBody;
import com.belnelia.doctorstudio.model.wrapper.request.IntroBody;
import com.belnelia.doctorstudio.model.wrapper.request.RecordRemarkBody;
import com.belnelia.doctorstudio.model.wrapper.request.RequestCashBody;
import com.belnelia.doctorstudio.model.wrapper.request.SetDocServiceBody;
import com.belnelia.doctorstudio.model.wrapper.response.AccountResponse;
import com.belnelia.doctorstudio.model.wrapper.response.AlertResponse;
import com.belnelia.doctorstudio.model.wrapper.response.AttachmentResponse;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.BooleanResponse;
import com.belnelia.doctorstudio.model.wrapper.response.CashAvailableResponse;
import com.belnelia.doctorstudio.model.wrapper.response.CashRecordResponse;
import com.belnelia.doctorstudio.model.wrapper.response.ChatResponse;
import com.belnelia.doctorstudio.model.wrapper.response.ConsultPatientResponse;
import com.belnelia.doctorstudio.model.wrapper.response.ConsultRecordResponse;
import com.belnelia.doctorstudio.model.wrapper.response.CooperationMemberResponse;
import com.belnelia.doctorstudio.model.wrapper.response.CooperationTeamResponse;
import com.belnelia.doctorstudio.model.wrapper.response.DocInfoResponse;
import com.belnelia.doctorstudio.model.wrapper.response.DoctorServiceResponse;
import com.belnelia.doctorstudio.model.wrapper.response.GroupResponse;
import com.belnelia.doctorstudio.model.wrapper.response.HxResponse;
import com.belnelia.doctorstudio.model.wrapper.response.IllDetailResponse;
import com.belnelia.doctorstudio.model.wrapper.response.InComeResponse;
import com.belnelia.doctorstudio.model.wrapper.response.IntResponse;
import com.belnelia.doctorstudio.model.wrapper.response.InterviewResponse;
import com.belnelia.doctorstudio.model.wrapper.response.ListIntResponse;
import com.belnelia.doctorstudio.model.wrapper.response.MessagesResponse;
import com.belnelia.doctorstudio.model.wrapper.response.MsgTemplateListResponse;
import com.belnelia.doctorstudio.model.wrapper.response.OfflineConsultResponse;
import com.belnelia.doctorstudio.model.wrapper.response.OrderResponse;
import com.belnelia.doctorstudio.model.wrapper.response.PatientDescResponse;
import com.belnelia.doctorstudio.model.wrapper.response.PatientInfoResponse;
import com.belnelia.doctorstudio.model.wrapper.response.RecordRemarkListResponse;
import com.belnelia.doctorstudio.model.wrapper.response.RecordRemarkResponse;
import com.belnelia.doctorstudio.model.wrapper.response.ScheduleResponse;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.model.wrapper.response.TeamDayScheduleResponse;
import com.belnelia.doctorstudio.model.wrapper.response.TeamScheduleResponse;
import com.belnelia.doctorstudio.model.wrapper.response.UploadTokenResponse;
import com.belnelia.doctorstudio.model.wrapper.response.UserInfoResponse;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class DoctorDataSource implements DoctorRepository {

    /**
     * Retrofit-generated proxy, assigned once in the constructor and never replaced. Every request
     * method and getApi read it, so all requests from one instance share the same OkHttp client,
     * interceptors and base URL.
     */
    private final DoctorApi mDoctorApi;

    /**
     * Supplies a CookiesInterceptor, created with the object from App.getApp(), as the extra
     * interceptor, so the rest of the setup is exactly the two-argument form. The url must meet
     * Retrofit's base-URL rules noted below.
     */
    public DoctorDataSource(String url) {
        this(new CookiesInterceptor(App.getApp()), url);
    }

    /**
     * Builds the whole HTTP stack eagerly, but nothing is sent here, because requests go out only
     * when a returned Observable is subscribed. App.getApp() must return a non-null object, since
     * its resources are read at once and it is passed to PlatformInterceptor.
     */
    public DoctorDataSource(Interceptor interceptor, String url) {
        // This host list is used only to build the host-name verifier. The base URL for requests
        // comes from the url parameter, and the two are not checked against each other here.
        String[] hosts = App.getApp().getResources().getStringArray(R.array.base_url);
        HostnameVerifier hostnameVerifier = HttpsFactory.getHostnameVerifier(hosts);
        // Logging interceptor that writes through a MyLogger instance; it is added last below.
        HttpLoggerInterceptor logging = new HttpLoggerInterceptor(new MyLogger());

        // Interceptors added with addInterceptor run in insertion order on the way out and in
        // reverse order on the way back. So PlatformInterceptor runs first, then the supplied
        // interceptor, then logging, and the logger sees the request after both earlier ones have
        // changed it. Only the connect timeout is set here, to 20000 ms, which is 20 seconds to
        // establish a connection. Read and write timeouts are whatever the builder from
        // builderInit() carries.
        OkHttpClient client = NBSOkHttp3Instrumentation.builderInit().connectTimeout(20000, TimeUnit.MILLISECONDS)
                .addInterceptor(new PlatformInterceptor(App.getApp()))
                .addInterceptor(interceptor)
                .addInterceptor(logging)
                .sslSocketFactory(CertUtil.getSocketFactory())
                .hostnameVerifier(hostnameVerifier)
                .build();
        // Retrofit rejects a null base URL, and one whose path does not end with '/', by throwing
        // IllegalArgumentException, so a malformed url aborts construction. Gson from GsonTool
        // converts request bodies and responses. RxJavaCallAdapterFactory.create() is what lets
        // DoctorApi methods return rx.Observable, and with this factory each call runs
        // synchronously on whichever thread subscribes.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(GsonTool.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();

        // Retrofit parses each DoctorApi method lazily, on its first invocation, so a faulty
        // method declaration shows up only when that method is first called, not here.
        mDoctorApi = retrofit.create(DoctorApi.class);
    }

    /**
     * The returned Observable is cold: nothing is sent until subscription, and each subscriber
     * triggers its own HTTP call. subscribeOn(Schedulers.io()) moves that blocking call off the
     * caller's thread. observeOn(AndroidSchedulers.mainThread()) delivers the result or the error
     * on the Android main thread, so UI code can use it directly. A non-2xx status arrives as
     * onError with HttpException, and a network failure arrives as onError with an IOException.
     */
    @Override
    public Observable<ScheduleResponse> getDoctorSchedule(@Query("doctorID") String docId, @Query("date") String date) {
        return mDoctorApi.getDoctorSchedule(docId, date).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This write is sent once per subscription, so subscribing twice, or resubscribing through
     * retry, sends the same body twice.
     */
    @Override
    public Observable<StringResponse> addDoctorSchedule(@Body AddDocScheduleBody addDocScheduleBody) {
        return mDoctorApi.addDoctorSchedule(addDocScheduleBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * startTime and endTime are passed exactly as the caller formats them. Nothing here parses
     * them or checks their order, so an end before the start is sent as is.
     */
    @Override
    public Observable<InComeResponse> queryDocIncomeAndPatientNum(@Query("startTime") String startTime, @Query("endTime") String endTime) {
        return mDoctorApi.queryDocIncomeAndPatientNum(startTime, endTime).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Overload filtered by a today-only flag; the overload below pages by index and size instead.
     * Java picks between them by argument types, so a single boolean argument always selects this
     * one.
     */
    @Override
    public Observable<ConsultRecordResponse> getOnlinePatients(@Query("onlyToday") boolean onlyToday) {
        return mDoctorApi.getOnlinePatients(onlyToday).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For example, getOnlinePatients(1, 20) forwards pageIndex 1 and pageSize 20 unchanged. No
     * bounds are checked, so zero or negative values are sent as given.
     */
    @Override
    public Observable<ConsultRecordResponse> getOnlinePatients(int pageIndex, int pageSize) {
        return mDoctorApi.getOnlinePatients(pageIndex, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<InterviewResponse> getInterviews(@Query("scheduleID") String scheduleId) {
        return mDoctorApi.getInterviews(scheduleId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DocInfoResponse> getDoctorInfo(@Query("id") String id) {
        return mDoctorApi.getDoctorInfo(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Offline counterpart of the today-only getOnlinePatients; it yields OfflineConsultResponse
     * rather than ConsultRecordResponse.
     */
    @Override
    public Observable<OfflineConsultResponse> getOfflinePatients(@Query("onlyToday") boolean onlyToday) {
        return mDoctorApi.getOfflinePatients(onlyToday).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DoctorServiceResponse> getServiceFee() {
        return mDoctorApi.getServiceFee().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<StringResponse> setServiceFee(@Body SetDocServiceBody setDocServiceBody) {
        return mDoctorApi.setServiceFee(setDocServiceBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse> addPatient2MultiGroup(@Body AddPatient2MultiGroupBody addPatient2MultiGroupBody) {
        return mDoctorApi.addPatient2MultiGroup(addPatient2MultiGroupBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<GroupResponse> getGroupList() {
        return mDoctorApi.getGroupList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<GroupResponse> getChooseGroupList(@Query("patientId") String patientId) {
        return mDoctorApi.getChooseGroupList(patientId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shares AddGroupBody with editGroup below. The two differ only in the DoctorApi method that
     * sends the body and in the response type: StringResponse here, BooleanResponse there.
     */
    @Override
    public Observable<StringResponse> addGroup(@Body AddGroupBody addGroupBody) {
        return mDoctorApi.addGroup(addGroupBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BooleanResponse> editGroup(@Body AddGroupBody addGroupBody) {
        return mDoctorApi.editGroup(addGroupBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The body and the patientId are forwarded independently, and nothing here checks that they
     * refer to the same patient.
     */
    @Override
    public Observable<BaseResponse> addPatientViaScan(@Body AddPatientViaScanBody addPatientViaScanBody, @Query("patientId") String patientId) {
        return mDoctorApi.addPatientViaScan(addPatientViaScanBody, patientId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<StringResponse> changeOnlineStatus(@Body ChangeStatusBody changeStatusBody) {
        return mDoctorApi.changeOnlineStatus(changeStatusBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse> deleteGroup(@Body DeleteGroupBody deleteGroupBody,
                                                @Query("patientGroupId") String patientGroupId) {
        return mDoctorApi.deleteGroup(deleteGroupBody, patientGroupId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * From here on, many methods compose ScheduleCompat.applySchedulers() instead of the explicit
     * io/main-thread pair, so changing that transformer changes every method that uses it.
     * Arguments are forwarded by position, and year and type are both int, so the compiler would
     * not catch them if they were swapped.
     */
    @Override
    public Observable<ConsultRecordResponse> getConsultHistory(@Query("pageIndex") int pageIndex,
                                                               @Query("pageSize") int pageSize,
                                                               @Query("userID") String userId,
                                                               @Query("year") int year, @Query("type") int type) {
        return mDoctorApi.getConsultHistory(pageIndex, pageSize, userId, year, type)
                .compose(ScheduleCompat.applySchedulers());
    }

    /**
     * GetRecordCount below takes the same kind of map, so one filter map can drive both the list
     * and its count.
     */
    @Override
    public Observable<ConsultRecordResponse> GetRecord(Map<String, String> maps) {
        return mDoctorApi.GetRecord(maps)
                .compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<ListIntResponse> GetRecordCount(Map<String, String> maps) {
        return mDoctorApi.GetRecordCount(maps)
                .compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<UserInfoResponse> getUserInfo(@Query("userId") String userId) {
        return mDoctorApi.getUserInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<HxResponse> getHxId(@Query("kwd") String kwd) {
        return mDoctorApi.getHxId(kwd).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<AccountResponse> getDocAccount() {
        return mDoctorApi.getDocAccount().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ConsultPatientResponse> queryConsultPatient(@Query("startTime") String beginTime,
                                                                  @Query("endTime") String endTime) {
        return mDoctorApi.queryConsultPatient(beginTime, endTime).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * regState is an int code passed through without validation. finishOnlineAdvice below has the
     * same shape, with requestRecordId and requestState.
     */
    @Override
    public Observable<StringResponse> finishOfflineAdvice(@Query("regId") String regId, @Query("regState") int regState) {
        return mDoctorApi.finishOfflineAdvice(regId, regState).compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<StringResponse> finishOnlineAdvice(@Query("requestRecordId") String requestRecordId,
                                                         @Query("requestState") int requestState) {
        return mDoctorApi.finishOnlineAdvice(requestRecordId, requestState).compose(ScheduleCompat.applySchedulers());
    }

    /**
     * All three arguments are Strings forwarded by position, so swapping doctorServiceId,
     * doctorLoginName and patientId would still compile but send the wrong values.
     */
    @Override
    public Observable<StringResponse> checkChatPower(@Query("doctorServiceId") String doctorServiceId,
                                                     @Query("doctorLoginName") String doctorLoginName,
                                                     @Query("patientId") String patientId) {
        return mDoctorApi.checkChatPower(doctorServiceId, doctorLoginName, patientId)
                .compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<StringResponse> checkConsult(@Query("userID") String userId) {
        return mDoctorApi.checkConsult(userId)
                .compose(ScheduleCompat.applySchedulers());
    }

    /**
     * CurrentPage is the page number and is forwarded first, followed by the status, keyWord and
     * productCode strings, all passed through unchanged.
     */
    @Override
    public Observable<OrderResponse> getOrder(@Query("CurrentPage") int CurrentPage, @Query("status") String status, @Query("keyWord") String keyWord, @Query("productCode") String productCode) {
        return mDoctorApi.getOrder(CurrentPage, status, keyWord, productCode).compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<CooperationTeamResponse> cooperationTeamList(@Query("pageIndex") int pageIndex, @Query("keyword") String keyword) {
        return mDoctorApi.cooperationTeamList(pageIndex, keyword).compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<CooperationMemberResponse> cooperationMember(@Query("doctorGroupID") String doctorGroupID) {
        return mDoctorApi.cooperationMember(doctorGroupID).compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<TeamScheduleResponse> teamSchedule(@Query("doctorGroupID") String doctorGroupID, @Query("date") String date) {
        return mDoctorApi.teamSchedule(doctorGroupID, date).compose(ScheduleCompat.applySchedulers());
    }

    /**
     * Eight arguments are forwarded by position. dtFrom and dtTo are strings formatted by the
     * caller, and isImportData is an int rather than a boolean.
     */
    @Override
    public Observable<ChatResponse> chatHistory(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize,
                                                @Query("sender") String sender, @Query("receive") String receive, @Query("content") String content,
                                                @Query("dtFrom") String dtFrom, @Query("dtTo") String dtTo, @Query("isImportData") int isImportData) {
        return mDoctorApi.chatHistory(pageIndex, pageSize, sender, receive, content, dtFrom, dtTo, isImportData).compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<BooleanResponse> chatTemplateSave(@Body ChatTemplateBody chatTemplateBody) {
        return mDoctorApi.chatTemplateSave(chatTemplateBody).compose(ScheduleCompat.applySchedulers());
    }

    /**
     * Unlike the other paged calls, pageIndex and pageSize are Strings here, so a caller passes,
     * for example, "1" and "20". No numeric check is made before sending.
     */
    @Override
    public Observable<MsgTemplateListResponse> chatTemplateList(@Query("type") String type, @Query("pageIndex") String pageIndex,
                                                                @Query("pageSize") String pageSize, @Query("kwd") String kwd) {
        return mDoctorApi.chatTemplateList(type, pageIndex, pageSize, kwd).compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<BooleanResponse> chatTemplateDelete(@Body ChatTemplateDeleteBody chatTemplateDeleteBody) {
        return mDoctorApi.chatTemplateDelete(chatTemplateDeleteBody).compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<CashRecordResponse> cashRecord(@Query("startTime") String startTime, @Query("endTime") String endTime) {
        return mDoctorApi.cashRecord(startTime, endTime).compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<CashAvailableResponse> cashAvailableOrder() {
        return mDoctorApi.cashAvailableOrder().compose(ScheduleCompat.applySchedulers());
    }

    /**
     * This is a write on a cold Observable, so each extra subscription sends another cash request.
     * Subscribe exactly once per intended request.
     */
    @Override
    public Observable<BaseResponse> cashRequest(@Body RequestCashBody requestCashBody) {
        return mDoctorApi.cashRequest(requestCashBody).compose(ScheduleCompat.applySchedulers());
    }

    /**
     * GetDetailForDoctorCount below takes the same kind of map and returns a ListIntResponse.
     */
    @Override
    public Observable<IllDetailResponse> IllDetail(@QueryMap Map<String, String> maps) {
        return mDoctorApi.IllDetail(maps).compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<ListIntResponse> GetDetailForDoctorCount(Map<String, String> maps) {
        return mDoctorApi.GetDetailForDoctorCount(maps).compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<AttachmentResponse> getAttachmentFile(@Query("formId") String formId, @Query("type") int type) {
        return mDoctorApi.getAttachmentFile(formId, type).compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<StringResponse> startTxtAdvice(String requestRecordID) {
        return mDoctorApi.startTxtAdvice(requestRecordID)
                .compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<StringResponse> modifyContact(@Body ContactBody body) {
        return mDoctorApi.modifyContact(body)
                .compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<StringResponse> modifyIntro(@Body IntroBody body) {
        return mDoctorApi.modifyIntro(body)
                .compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<AlertResponse> alert(@Query("alarmID") String id) {
        return mDoctorApi.alert(id)
                .compose(ScheduleCompat.applySchedulers());
    }

    /**
     * This method uses the explicit io/main-thread pair rather than ScheduleCompat. Both styles
     * return the same Observable type, so a caller cannot tell from the signature which scheduling
     * applies.
     */
    @Override
    public Observable<MessagesResponse> messages(@Query("CurrentPage") int currentPage, @Query("pageSize") int pageSize) {
        return mDoctorApi.messages(currentPage, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse> closeEvent(String id) {
        return mDoctorApi.closeEvent(id)
                .compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<PatientInfoResponse> getPatientInfo(@Query("act") String act, @Query("userId") String userId) {
        return mDoctorApi.getPatientInfo(act, userId)
                .compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<TeamDayScheduleResponse> teamScheduleByDay(@Query("doctorGroupID") String doctorGroupID,
                                                                 @Query("date") String date) {
        return mDoctorApi.teamScheduleByDay(doctorGroupID, date)
                .compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<BooleanResponse> addRecordRemark(@Body RecordRemarkBody body) {
        return mDoctorApi.addRecordRemark(body).compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<RecordRemarkResponse> getRecordRemark(@Query("trackingID") String trackingId) {
        return mDoctorApi.getRecordRemark(trackingId).compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<RecordRemarkListResponse> getRecordRemarkList(@Query("fileID") String fileId, @Query("userId") String userId) {
        return mDoctorApi.getRecordRemarkList(fileId, userId).compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<StringResponse> saveImMessage(@Body IMSaveBody body) {
        return mDoctorApi.saveImMessage(body).compose(ScheduleCompat.applySchedulers());
    }

    /**
     * Multipart upload. The caller builds both the fileName RequestBody and the file Part, and
     * both go to DoctorApi untouched. Nothing is uploaded until the returned Observable is
     * subscribed.
     */
    @Override
    public Observable<StringResponse> getHuanXinPic(@Part("fileName") RequestBody fileName, @Part MultipartBody.Part part) {
        return mDoctorApi.getHuanXinPic(fileName, part).compose(ScheduleCompat.applySchedulers());
    }

    @Override
    public Observable<StringResponse> setOpenSet(@Query("doctorServiceID") String doctorServiceId, @Query("isopen") boolean isOpen) {
        return mDoctorApi.setOpenSet(doctorServiceId, isOpen)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PatientDescResponse> getLastDesDescByPatientId(@Query("patientId") String patientId) {
        return mDoctorApi.getLastDesDescByPatientId(patientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<IntResponse> checkDoctorRecAuth() {
        return mDoctorApi.checkDoctorRecAuth()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<UploadTokenResponse> uploadToken() {
        return mDoctorApi.uploadToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the bare Retrofit proxy without any scheduler operators, so an Observable from it
     * runs its HTTP call on the subscribing thread. A caller subscribing on the Android main
     * thread must add its own subscribeOn, or Android raises NetworkOnMainThreadException.
     */
    @Override
    public DoctorApi getApi() {
        return mDoctorApi;
    }

}
