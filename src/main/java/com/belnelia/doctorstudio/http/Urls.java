/*
 * Server base addresses and request paths; a path is appended to one of the base addresses to form
 * a request URL. Fields of an interface are implicitly public static final, so these are
 * compile-time constants.
 */
package com.belnelia.doctorstudio.http;

public interface Urls {
    String BASE_URL = "https://www.clinic-portal.example";
    String BASE_URL_TEST = "https://203.0.113.9";
    String BASE_URL_DEVELOP = "https://10.2.126.90";

    String UPLOAD_PORTRAIT = "/User/SaveUserImage";
    String HX_CHAT_HISTORY = "/API/HuanxinMsgHis/GetMsgHistory";
    String MEDICAL_RECORD = "/api/MedicalRecord/Get";
    String ADD_PATIENT_IN_GROUP = "/Api/doctorservice/AddPatientToGroups";
    String ADD_PATIENT_IN_MULTI_GROUP = "/api/doctorservice/AddPatientToGroupList";
    String DELETE_RECIPE = "/API/PrescriptionModel/Delete";
    /**
     * This path ends in "patientId=", so the caller must append the patient id. EXAMINECHART
     * likewise expects a user id appended after "userId=".
     */
    String ADD_PATIENT_VIA_SCAN = "/Api/DoctorService/AddPatientToMyFans?patientId=";
    String GROUP_LIST = "/api/doctorservice/GetPatientGroupsList";
    String GROUP_ADD = "/api/doctorservice/AddPatientGroups";
    String GROUP_EDIT = "/api/doctorservice/ModifyPatientGroups";
    String GROUP_DELETE = "/api/doctorservice/DeletePatientGroups";
    String GET_PATIENTS_BY_GROUP_ID = "/api/doctorservice/GetPatientByGroupsId";
    String CHANGE_STATUS = "/API/SupDoctor";
    String ACCOUNT = "/api/DoctorIncome/GetDoctorAccountInfo";
    String EXAMINECHART = "/ExamineChart.html?userId=";
    String CHECK_UPDATE = "/Common/CheckUpdate";
    String MANUAL = "/doc.html";
}
