/*
 * String keys and int codes shared across the app: preference and cache keys, intent extras, login
 * fields, handler message codes, chat message types and a connect timeout.
 */
package com.belnelia.doctorstudio.config;

public interface Constant {

    String TYPE = "TYPE";
    String DATA = "DATA";
    String FLAG = "FLAG";
    String COOKIE = "Cookie";
    // developer address config
    String CACHE_ADDRESSES = "CACHE_ADDRESSES";
    /**
     * ACache keys for the two address lists that DevelopActivity reads and rewrites.
     */
    String DEVELOP_ADDRESS_LIST = "DEVELOP_ADDRESS_LIST";
    /**
     * Preference key holding the address currently in use.
     */
    String DEVELOP_ADDRESS = "DevelopAddress";
    String UPLOAD_ADDRESS_LIST = "UPLOAD_ADDRESS_LIST";
    String IS_FIRST_ENTRY = "IsFirstEntry";
    int TYPE_TUMOR_DOCTOR = 6;
    int REQUEST = 7000;
    int REQUEST_SELECT_IMG = 11;


    /***************** user information for login ***********************/
    String USERNAME = "Username";
    String PASSWORD = "Password";
    String HAS_LOGIN = "HAS_LOGIN";
    String CUSTOMER_SERVICE_LOGINNAME = "st001";

    /**************** for message handler ************************/
    int LOGOUT = 0xc63;
    /**
     * Handler message codes for refreshing consultations, patients and doctor info.
     */
    int EVENT_REFRESH_CONSULT = 100;
    int EVENT_REFRESH_MYPATIENT = 101;
    int EVENT_REFRESH_DOC_INFO = 102;


    String DB_NAME = "doc-studio-db";
    String DOC_INFO = "DOC_INFO";
    String IGNORE_UPDATE = "IGNORE_UPDATE";
    String ADDRESS_LOAD_STATUS = "ADDRESS_LOAD_STATUS";
    String PATIENT = "Patient";
    String DRUG = "DRUG";
    String IsPrescription = "IsPrescription";
    String APPLY_MESSAGE = "APPLY_MESSAGE";
    String FINISH_MESSAGE = "FINISH_MESSAGE";
    String MODELID = "ModelId";
    String DOC_ID = "DocId";
    String EVENTID = "EventID";
    /**
     * Preference key for DevelopActivity's switch, read with false as the default.
     */
    String IS_POSITIVE_CHAT_ENABLE = "IS_POSITIVE_CHAT_ENABLE";

    String URL_PREFIX = "belnelia://";
    int MESSAGE_TYPE_PATIENT_DESC = 315;
    int MESSAGE_TYPE_RECIPE = 2016;

    String TYPE_GET_PATIENTINFO_BASEINFO = "baseInfo";
    String TYPE_GET_PATIENTINFO_COURSES = "courses";

    // 20s connect timeout
    long CONNECT_TIME = 20 * 1000;
}
