/*
 * Response listing event messages. Each message carries sender and receiver, model and action type
 * and info, times, a status, a link and an embedded PatientInfo profile. Many audit and address
 * fields are typed Object and are left uncast here.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

public class MessagesResponse extends BaseResponse {
    public List<MessageEntity> Data;

    public static class MessageEntity {
        public String EventID;
        public String FromUser;
        public String ToUser;
        public String ModelId;
        public String ModelType;
        public String ActionType;
        public String ActionInfo;
        public String ReceiptTime;
        public String CreateTime;
        public Object EndTime;
        public String ActionStatus;
        public String LinkUrl;
        public Object Remarks;
        public Object CreateUserId;
        public Object EditUserId;
        public Object EditdateTime;
        public Object UserApplyId;
        public PatientInfoData PatientInfo;

        public static class PatientInfoData {
            public String UserId;
            public String UserName;
            public String IconPath;
            public int Sex;
            public int Age;
            public String LoginName;
            public int UserType;
            public String MobilePhone;
            public double UserHeight;
            public double UserWeight;
            public int IsPregnant;
            public int IsMarryed;
            public String IdNumber;
            public String Email;
            public String DiseaseCode;
            public String AllergyHis;
            /**
             * CurrentStep is an int here, while InterviewResponse and OfflineConsultResponse keep
             * it as a string.
             */
            public int CurrentStep;
            public Object BirthDay;
            public Object DiseaseName;
            public Object UserAreaName;
            public Object UserCityName;
            public Object UserProvinceName;
            public Object UserAreaCode;
            public Object UserCityCode;
            public Object UserProvinceCode;
            public Object DefaultReceiptAddress;
            public Object AddressDetail;
            public Object TWDoctorServiceId;
            /**
             * Wildcard list with no fixed element type, so its items need casting.
             */
            public List<?> UserPostList;
            /**
             * Turns Sex into a display label: 0 gives 女 (female), 1 gives 男 (male), and anything
             * else, for example 2, gives 未知 (unknown). Unlike DocInfoResponse's getGender, the
             * fallback is set in the default branch rather than as an initial value, with the same
             * result.
             */
            public String sexName() {
                String sex;
                switch (Sex) {
                    case 0:
                        sex = "女";
                        break;
                    case 1:
                        sex = "男";
                        break;
                    default:
                        sex = "未知";
                        break;
                }
                return sex;
            }
        }
    }
}
