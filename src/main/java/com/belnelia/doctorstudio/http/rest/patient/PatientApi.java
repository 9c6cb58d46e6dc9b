/*
 * Declares the patient-side REST endpoints as a Retrofit interface. Each method returns an RxJava
 * Observable that makes its HTTP call only when subscribed. Method names and annotations pick the
 * HTTP verb, the path, and how arguments are sent: as query keys, as a JSON-style @Body object, or
 * as form fields. Most calls return a response wrapper type, and getConditionImage returns a bare
 * list. Path casing varies between methods and is sent exactly as written.
 */
package com.belnelia.doctorstudio.http.rest.patient;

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

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * PatientRepository extends this interface, so any method added here becomes part of that type as
 * well.
 */
public interface PatientApi {
    /**
     * The argument is sent as a query value under the key patientId, whatever it is called here,
     * along with the body.
     */
    @POST("/Api/DoctorService/AddPatientToMyFans")
    Observable<BaseResponse> addPatientViaScan(@Body AddPatientViaScanBody body,
                                               @Query("patientId") String doctorId);

    /**
     * Searches by name; the name is URL-encoded into the patientName query key.
     */
    @GET("/api/DoctorService/GetPatientByName")
    Observable<MyPatientResponse> GetPatientByName(@Query(value = "patientName") String patientName);
    /**
     * 获取分组列表
     */
    @GET("/api/doctorservice/GetPatientGroupsList")
    Observable<GroupResponse> getGroupList();

    /**
     * 按分组请求病人列表
     * @param groupsId
     * @return
     */
    @GET("/api/doctorservice/GetPatientByGroupsId")
    Observable<GroupPatientResponse> getGroupedPatient(@Query(value = "groupsId") String groupsId);


    /**
     * 添加病人入组
     */
    @POST("/Api/doctorservice/AddPatientToGroups")
    Observable<BaseResponse> addPatientInGroup(@Body AddPatient2GroupBody body);

    /**
     * Uses a separate path from addPatientInGroup, so the body type must match what this path
     * expects.
     */
    @POST("/api/doctorservice/AddPatientToGroupList")
    Observable<BaseResponse> addPatient2MultiGroup(@Body AddPatient2MultiGroupBody body);

    /**
     * 分组删除
     *
     * @param groupId
     * @return
     */
    @POST("/api/doctorservice/DeletePatientGroups")
    Observable<BaseResponse> deleteGroup(@Body DeleteGroupBody body,
                                         @Query(value = "patientGroupId") String groupId);

    /**
     * 解除关注关系
     * @return
     */
    @FormUrlEncoded
    @POST("/api/DoctorService/DeleteFollowPatient")
    Observable<BaseResponse> deletePatient(@Field(value = "ID") String patientId);

    @FormUrlEncoded
    @POST("/api/DoctorService/DeleteFollowPatient")
    Observable<BaseResponse> deletePatient(@Field(value = "ID") String patientId,
                                           @Field(value = "ReasonType") String ReasonType,//解除关注原因类型
                                           @Field(value = "Reason") String reason );

    /**
     * 关注病人列表
     */
    @GET("/api/DoctorService/GetFollowPatient")
    Observable<PatientListResponse> getPatients();

    /**
     * 添加病人
     * @return
     */
    @POST("/API/UserInfo/AddUserByDoctor")
    Observable<StringResponse> addPatient(@Body AddPatientBody body);

    /**
     * 初诊建档，查看病历详情
     * @param doctorId
     * @return
     */
    @GET("/API/UserApply/GetDocSuggest")
    Observable<StringResponse> getDoctorSuggest(@Query("ID") String doctorId);

    /**
     * 预约咨询病历
     * @param patientId
     * @return
     */
    @GET("/api/GuideLine/GetDoctorSuggest")
    Observable<SuggestResponse> getDocSuggest(@Query("ID") String patientId);

    /**
     * @param recId 处方单号
     * @return
     */
    @GET("/API/RecipeFiles/DeleteRecipeFile")
    Observable<BaseResponse> cancelRecipeOrder(@Query("recId") String recId);

    /**
     * 获取医生服务信息
     * @return
     */
    @GET("/api/DoctorService")
    Observable<DoctorServiceResponse> getServiceFee();

    /**
     * The first argument is sent as patientId and the second as status. Both are plain strings, so
     * the caller must pass the exact values the server expects.
     */
    @GET("/API/DoctorService/ChangeReceiveMsgStatus")
    Observable<BaseResponse> alarmSwitch(@Query("patientId") String doctorId,
                                         @Query(value = "status") String actionType);

    /**
     * 获取病情图片列表
     */
    @GET("/api/Upload/GetImgList")
    Observable<List<ConditionImage>> getConditionImage(@Query(value = "ModelCode") String modelCode,
                                                       @Query(value = "FormID") String orderCode,
                                                       @Query("type") String type);

    /**
     * 取消订单
     * @param orderCode
     * @return
     */
    @GET("/api/PatientOrder/CancelOrder")
    Observable<BaseResponse> cancelOrder(@Query(value = "orderCode") String orderCode);

    /**
     * 医生更新问诊信息
     * @param body
     * @return
     */
    @POST("/API/OrderDetails/UpdateConsultInfo")
    Observable<BooleanResponse> updateConsultInfo(@Body UpdateConsultInfoBody body);

    /**
     * 检查是否能问诊
     * @param userId
     * @return
     */
    @POST("/API/SupRequestRecord/StartRequestOfTuWen")
    Observable<StringResponse> checkConsult(@Query(value = "userID") String userId);

    /**
     * 开始回复图文
     * @param requestRecordId
     * @return
     */
    @POST("/API/SupRequestRecord/StartRequest")
    Observable<StringResponse> startTxtAdvice(@Query(value = "requestRecordID") String requestRecordId);

    /**
     * Shares its path with getConditionRecord's GET below, and only the verb tells the two calls
     * apart.
     */
    @POST("/API/RequestRecord")
    Observable<StringResponse> addConsultRecord(@Body AddConsultRecordBody body);

    /**
     * Same path as addConsultRecord, read with GET; id and type go as query keys.
     */
    @GET("/API/RequestRecord")
    Observable<ConsultRecordResponse> getConsultRecord(@Query(value = "id") String id, @Query("type") String type);

    /**
     * getPatientInfo calls this same path with the same keys. The value of act and the declared
     * return type decide how each reply is parsed.
     */
    @GET("/api/MedicalRecord/Get")
    Observable<MedicalRecordResponse> getMedicalRecord(@Query(value = "act") String act,
                                                       @Query("userId") String userId);

    /**
     * Takes only the userId query key; the reply is parsed as SolutionResponse.
     */
    @GET("/Api/DoctorQA")
    Observable<SolutionResponse> getSolutionInfo(@Query(value = "userId") String userId);

    /**
     * Same request shape as getMedicalRecord, with the reply parsed as PatientInfoResponse
     * instead.
     */
    @GET("/api/MedicalRecord/Get")
    Observable<PatientInfoResponse> getPatientInfo(@Query(value = "act") String act,
                                                   @Query("userId") String userId);

    /**
     * 检查更新已完成事件状态
     */
    @GET("/API/DoTreatment/PassEvent")
    Observable<BooleanResponse> passEvent(@Query(value = "id") String id,
                                          @Query(value = "toUser") String toUser,
                                          @Query(value = "isCloseCurrentEvent") Boolean isClose);

    /**
     * 病症反馈
     * @return
     */
    @GET("/API/Symptom/GetSymptomRecords")
    Observable<SymptomFeedbackResponse> symptomFeedback(@Query("Id") String id);

    /**
     * 自诊结果
     *
     * @param resultId
     * @return
     */
    @GET("/Api/UserQA/GetResult")
    Observable<QAResultResponse> qaResult(@Query("resultID") String resultId);

    /**
     * 自诊试卷
     * @return
     */
    @GET("/Api/UserQA")
    Observable<FollowQuestionResponse> qaPaper(@Query("resultId") String id);

    /**
     * 订单详情
     */
    @GET("/Api/OrderDetails/Get")
    Observable<OrderDetailResponse> getOrderDetail(@Query("orderID") String orderId);

    /**
     * 病历描述信息(旧版)
     */
    @GET("/api/DeseaseDescript/Get")
    Observable<PatientDescResponse> patientDesc(@Query("OrderCode") String orderId);

    /**
     * 病历描述信息(新)
     */
    @GET("/API/DeseaseDescript/GetLastDesDescByPatientId")
    Observable<PatientDescResponse> patientDescNew(@Query("patientId") String patientId,
                                                   @Query("doctorId") String doctorId);
}
