/*
 * Wraps one patient's illness description in Data, holding the text, its duration, the help asked
 * for, the drugs taken and whether a doctor was seen, all as strings, plus owner and audit fields.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

public class PatientDescResponse extends BaseResponse {

    public PatientDesc Data;

    public static class PatientDesc {
        public String DeseaseDescriptID;
        public String OrderCode;
        public String OwnerID;
        public String OwnerName;
        public String DeseaseDescript;
        public String DeseaseDuration;
        public String NeedHelp;
        public String DurgDescript;
        public String IsVisitdoctor;
        public String CreateUserID;
        public String CreateUserName;
        public String EditUserID;
        public String EditUserName;
        public String EditTime;
        public boolean IsDeleted;
        public String CreateDateTime;
    }
}
