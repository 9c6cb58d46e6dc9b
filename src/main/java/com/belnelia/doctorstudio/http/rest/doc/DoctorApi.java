/*
 * Declares the doctor-side HTTP endpoints as a Retrofit interface; a proxy built from it turns
 * each call into a request whose path, query and body come from the annotations. Every method
 * returns an RxJava Observable that sends nothing until subscribed and emits the parsed response
 * of each request. Paths start with a slash, so Retrofit resolves them against the host root and
 * drops any path segment of the base URL. Several methods share one path and differ only in their
 * parameters or body type.
 */
package com.belnelia.doctorstudio.http.rest.doc;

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

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface DoctorApi {

    // 获取过去指定状态下患者服务顾问次数统计
    @GET("/API/MedicalRecord/GetDetailForDoctorCount")
    Observable<ListIntResponse> GetDetailForDoctorCount(@QueryMap Map<String,String> map);

    /**
     * 获取免费咨询记录
     */
    @GET("/API/SupRequestRecord/GetRecord")
    Observable<ConsultRecordResponse> GetRecord(@QueryMap Map<String,String> params);

    /**
     * Takes the same free-form map as GetRecord: each entry becomes one query parameter, with keys
     * and values URL-encoded by Retrofit.
     */
    @GET("/API/SupRequestRecord/GetRecordCount")
    Observable<ListIntResponse> GetRecordCount(@QueryMap Map<String, String> params);

    // 根据患者userid和回访状态取患者4个疾病类型和个数
    @GET("/API/MedicalRecord/GetDetailForDoctor")
    Observable<IllDetailResponse> IllDetail(@QueryMap Map<String,String> params);


    /**
     * The body is serialized by the converter of whichever Retrofit instance created the proxy.
     */
    @POST("/api/doctorservice/AddPatientToGroupList")
    Observable<BaseResponse> addPatient2MultiGroup(@Body AddPatient2MultiGroupBody body);

    @POST("/api/SupDoctorSchedule")
    Observable<StringResponse> addDoctorSchedule(@Body AddDocScheduleBody activityData);

    @POST("/api/doctorservice/AddPatientGroups")
    Observable<StringResponse> addGroup(@Body AddGroupBody body);

    /**
     * Sends a JSON body and patientId as a query parameter in the same POST.
     */
    @POST("/Api/DoctorService/AddPatientToMyFans")
    Observable<BaseResponse> addPatientViaScan(@Body AddPatientViaScanBody body, @Query("patientId") String patientId);

    @POST("/API/UserRecordRemark")
    Observable<BooleanResponse> addRecordRemark(@Body RecordRemarkBody body);

    @GET("/Api/Alarm")
    Observable<AlertResponse> alert(@Query("alarmID") String alarmID);

    @GET("/api/DoctorIncome/CanWithdrawList")
    Observable<CashAvailableResponse> cashAvailableOrder();

    /**
     * startTime and endTime are plain strings passed through as written; nothing here checks their
     * format.
     */
    @GET("/api/DoctorIncome/GetDoctorWithdrawList")
    Observable<CashRecordResponse> cashRecord(@Query("startTime") String startTime,
                                              @Query("endTime") String endTime);

    @POST("/api/DoctorIncome/AddWithdraw")
    Observable<BaseResponse> cashRequest(@Body RequestCashBody body);

    /**
     * Same POST path as modifyContact and modifyIntro; only the body type differs, so the JSON
     * fields sent are all that separates the three requests.
     */
    @POST("/API/SupDoctor")
    Observable<StringResponse> changeOnlineStatus(@Body ChangeStatusBody body);

    /**
     * Each of the eight arguments becomes its own query parameter. A null sender, receive,
     * content, dtFrom or dtTo is left out of the URL, while the int parameters are always sent.
     */
    @GET("/API/HuanxinMsgHis/GetMsgHistory")
    Observable<ChatResponse>chatHistory(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("sender") String sender, @Query("receive") String receive, @Query("content") String content, @Query("dtFrom") String dtFrom, @Query("dtTo") String dtTo,@Query("isImportData") int isImportData);

    @POST("/api/msgtemplate/deletemul")
    Observable<BooleanResponse> chatTemplateDelete(@Body ChatTemplateDeleteBody body);

    /**
     * Paging values are strings here, so a null pageIndex or pageSize omits the parameter instead
     * of sending a number.
     */
    @GET("/api/msgtemplate/getlist")
    Observable<MsgTemplateListResponse> chatTemplateList(@Query("type") String type, @Query("pageIndex") String pageIndex
            , @Query("pageSize") String pageSize, @Query("kwd") String kwd);

    @POST("/api/msgtemplate/save")
    Observable<BooleanResponse> chatTemplateSave(@Body ChatTemplateBody body);

    @GET("/API/MyProduct/CheckIsHaveValidProductByDoc")
    Observable<StringResponse> checkChatPower(@Query("doctorServiceId") String doctorServiceId, @Query("doctorLoginName") String doctorLoginName, @Query("patientId") String patientId);


    @POST("/API/SupRequestRecord/StartRequestOfTuWen")
    Observable<StringResponse> checkConsult(@Query("userID") String userID);

    @GET("/API/SupDoctor/CheckDoctorRecAuth")
    Observable<IntResponse> checkDoctorRecAuth();

    /**
     * The Java name is messageId, but the server receives it as id.
     */
    @POST("/API/DoTreatment/CloseEvent")
    Observable<BaseResponse> closeEvent(@Query("id") String messageId);

    /**
     * groupId is sent as doctorGroupID.
     */
    @GET("/Api/SupDoctorGroup/GetMemberList")
    Observable<CooperationMemberResponse> cooperationMember(@Query("doctorGroupID") String groupId);

    /**
     * Only pageIndex and keyword are sent; no page size parameter goes out.
     */
    @GET("/Api/SupDoctorGroup/GetList")
    Observable<CooperationTeamResponse> cooperationTeamList(@Query("pageIndex") int pageIndex,
                                                            @Query("keyword") String keyWord);

    /**
     * activityId is sent as patientGroupId, alongside the JSON body.
     */
    @POST("/api/doctorservice/DeletePatientGroups")
    Observable<BaseResponse> deleteGroup(@Body DeleteGroupBody body, @Query("patientGroupId") String activityId);

    @POST("/api/doctorservice/ModifyPatientGroups")
    Observable<BooleanResponse> editGroup(@Body AddGroupBody body);

    /**
     * Shares its path with finishOnlineAdvice. This variant sends regId and regState, the other
     * sends requestRecordId and requestState, so the parameter names are the only difference
     * between the two requests.
     */
    @GET("/API/RequestRecord/UpdateRequestState")
    Observable<StringResponse> finishOfflineAdvice(@Query("regId") String regId,
                                                   @Query("regState") int regState);

    @GET("/API/RequestRecord/UpdateRequestState")
    Observable<StringResponse> finishOnlineAdvice(@Query("requestRecordId") String requestRecordId,
                                                  @Query("requestState") int requestState);

    /**
     * type 1-化验单, 2-CT, 3-MRI, 4-超声, 6-病理报告, 0-其他
     * @param requestRecordID 就诊记录ID
     * @param type            附件类型, 1-化验单, 2-CT, 3-MRI, 4-超声, 6-病理报告, 0-其他
     */
    @GET("/Api/PatientFile/GetAttachFile")
    Observable<AttachmentResponse> getAttachmentFile(@Query("formId") String requestRecordID,
                                                     @Query("type") int type);

    /**
     * Same path as getGroupList with patientId added; passing null drops the parameter and makes
     * the request identical to getGroupList.
     */
    @GET("/api/doctorservice/GetPatientGroupsList")
    Observable<GroupResponse> getChooseGroupList(@Query("patientId") String userId);

    /**
     * The four int arguments are always sent; a null userID is omitted.
     */
    @GET("/API/SupRequestRecord/GetYearRecord")
    Observable<ConsultRecordResponse> getConsultHistory(@Query("pageIndex") int pageIndex,
                                                        @Query("pageSize") int pageSize,
                                                        @Query("userID") String userID,
                                                        @Query("year") int year,
                                                        @Query("type") int type);

    @GET("/api/DoctorIncome/GetDoctorAccountInfo")
    Observable<AccountResponse> getDocAccount();

    /**
     * The id parameter carries whatever string is passed; it is not split or checked here.
     */
    @GET("/API/SupDoctor/GetDoctorById")
    Observable<DocInfoResponse> getDoctorInfo(@Query("id") String allIdJoinComa);

    /**
     * Same GET path as getOfflinePatients, which sends onlyToday instead of doctorID and date.
     */
    @GET("/api/SupDoctorSchedule")
    Observable<ScheduleResponse> getDoctorSchedule(@Query("doctorID") String doctorId,
                                                   @Query("date") String date);

    @GET("/api/doctorservice/GetPatientGroupsList")
    Observable<GroupResponse> getGroupList();

    /**
     * Under Retrofit's multipart rules, the named part fileName carries the RequestBody. The
     * MultipartBody.Part is declared without a name because it brings its own headers.
     */
    @Multipart
    @POST("/API/PatientFile/FileUploadForDoc")
    Observable<StringResponse> getHuanXinPic(@Part("fileName") RequestBody description,
                                             @Part MultipartBody.Part file);

    /**
     * uid is sent as the kwd search parameter.
     */
    @GET("/API/UserInfo/GetUserNameByKwd")
    Observable<HxResponse> getHxId(@Query("kwd") String uid);

    @GET("/api/SupOpdRegister")
    Observable<InterviewResponse> getInterviews(@Query("scheduleID") String scheduleId);

    @GET("/API/DeseaseDescript/GetLastDesDescByPatientId")
    Observable<PatientDescResponse> getLastDesDescByPatientId(@Query("patientId") String patientId);

    /**
     * The boolean goes out as the text true or false.
     */
    @GET("/api/SupDoctorSchedule")
    Observable<OfflineConsultResponse> getOfflinePatients(@Query("onlyToday") boolean onlyTodayPatients);

    /**
     * Overloaded across two paths: the paged form queries GetNew, and the boolean form below
     * queries the base SupRequestRecord path.
     */
    @GET("/API/SupRequestRecord/GetNew")
    Observable<ConsultRecordResponse> getOnlinePatients(@Query("pageIndex") int pageIndex,
                                                        @Query("pageSize") int pageSize);

    @GET("/API/SupRequestRecord")
    Observable<ConsultRecordResponse> getOnlinePatients(@Query("onlyToday") boolean onlyTodayPatients);

    /**
     * The page number is sent as CurrentPage with a capital C; a null status, keyWord or
     * productCode is left out.
     */
    @GET("/api/DoctorOrder/Get")
    Observable<OrderResponse> getOrder(@Query("CurrentPage") int pageNum,
                                       @Query("status") String status,
                                       @Query("keyWord") String keyWord,
                                       @Query("productCode") String productCode);

    @GET("/api/MedicalRecord/Get")
    Observable<PatientInfoResponse> getPatientInfo(@Query("act") String act,
                                                   @Query("userId") String userId);

    @GET("/API/UserRecordRemark/Get")
    Observable<RecordRemarkResponse> getRecordRemark(@Query("trackingID") String trackingId);

    @GET("/API/UserRecordRemark/GetList")
    Observable<RecordRemarkListResponse> getRecordRemarkList(@Query("fileID") String fileID,
                                                             @Query("userId") String userId);

    @GET("/api/DoctorService")
    Observable<DoctorServiceResponse> getServiceFee();


    @GET("/API/UserInfo/GetUserInfo")
    Observable<UserInfoResponse> getUserInfo(@Query("userId") String userId);

    /**
     * Uses the same CurrentPage spelling as getOrder, together with pageSize.
     */
    @GET("/api/DoTreatment/GetList")
    Observable<MessagesResponse> messages(@Query("CurrentPage") int pageNum, @Query("pageSize") int pageSize);

    @POST("/API/SupDoctor")
    Observable<StringResponse> modifyContact(@Body ContactBody body);

    @POST("/API/SupDoctor")
    Observable<StringResponse> modifyIntro(@Body IntroBody body);

    @GET("/Api/DoctorIncome/GetCustomExpenseList")
    Observable<ConsultPatientResponse> queryConsultPatient(@Query("startTime") String startTime,
                                                           @Query("endTime") String endTime);

    @GET("/Api/DoctorIncome/get")
    Observable<InComeResponse> queryDocIncomeAndPatientNum(@Query("startTime") String startTime,
                                                           @Query("endTime") String endTime);

    /**
     * The whole import travels as one JSON body built from IMSaveBody.
     */
    @POST("/API/HuanxinMsgHis/ImportByStr")
    Observable<StringResponse> saveImMessage(@Body IMSaveBody imMessageBodies);

    /**
     * isopen is sent as the text true or false in the query of an otherwise empty POST.
     */
    @POST("/api/DoctorService/IsOpenSet")
    Observable<StringResponse> setOpenSet(@Query("doctorServiceID") String doctorServiceID, @Query("isopen") boolean isopen);

    @POST("/api/DoctorService")
    Observable<StringResponse> setServiceFee(@Body SetDocServiceBody body);

    @POST("/API/SupRequestRecord/StartRequest")
    Observable<StringResponse> startTxtAdvice(@Query("requestRecordID") String requestRecordID);

    /**
     * The week and day schedule calls take the same doctorGroupID and date pair and differ only in
     * path and response type.
     */
    @GET("/Api/SupDoctorSchedule/GetDoctorGroupWeekSchedule")
    Observable<TeamScheduleResponse> teamSchedule(@Query("doctorGroupID") String groupId,
                                                  @Query("date") String date);

    @GET("/Api/SupDoctorSchedule/GetDoctorGroupDateSchedule")
    Observable<TeamDayScheduleResponse> teamScheduleByDay(@Query("doctorGroupID") String groupId,
                                                          @Query("date") String date);

    /**
     * Takes no parameters, so the proxy sends a bare GET with no query string.
     */
    @GET("/api/userUpload/GetSTSToken")
    Observable<UploadTokenResponse> uploadToken();
}
