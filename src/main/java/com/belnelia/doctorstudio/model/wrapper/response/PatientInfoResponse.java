/*
 * Wraps a patient's full profile in Data, with hospital stays, courses, groups and uploaded
 * pictures as nested lists. The getters turn raw fields into Chinese display text and put a
 * placeholder in place of missing values. The nested types are Serializable so a whole profile can
 * go through Java serialization; for that to succeed, every element stored in these lists has to
 * be serializable too.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class PatientInfoResponse extends BaseResponse {

    public UserInfo Data;

    public static class UserInfo implements Serializable {
        public String UserId;
        public String LoginName;
        public String UserName;
        public String DrugAllergy;
        public String AddressDetail;
        public String CurrentStep;
        public String Disease;
        public String Age;
        public String Sex;
        public String MobilePhone;
        public boolean IsPregnant;
        public boolean Married;
        public List<InHospitalsEntity> InHospitals;
        public List<CoursesEntity> Courses;
        public List<GroupResponse.Group> PatientGroups;
        public List<PicturesData> Pictures;
        public String UserProvince;
        public String UserTown;
        public String City;
        public String UserArea;
        public boolean ReceiveMsgStatus;     //是否接收消息推送
        public String DefaultReceiptAddress;

        /**
         * Married is a boolean, so there is no unknown case: false reads as unmarried (未婚).
         */
        public String getMarriedStatus() {
            return Married ? "已婚" : "未婚";
        }

        /**
         * Appends the 岁 suffix, so "35" becomes "35岁". A null or empty Age gives 未知.
         */
        public String getAge() {
            return TextUtils.isEmpty(Age) ? "未知" : Age + "岁";
        }

        /**
         * Sex is a string code, "1" for male (男) and "0" for female (女); null or any other value
         * stays 未知. equals is called on the literal, so a null Sex cannot throw.
         */
        public String getSex() {
            String sex = "未知";
            if ("1".equals(Sex)) {
                sex = "男";
            } else if ("0".equals(Sex)) {
                sex = "女";
            }
            return sex;
        }

        /**
         * A null or empty DrugAllergy reads as 无.
         */
        public String getDrugAllergy() {
            return TextUtils.isEmpty(DrugAllergy) ? "无" : DrugAllergy;
        }

        public static class InHospitalsEntity implements Serializable {
            public String ID;
            public String Hospital;
            public String Department;
            public String OutHospitalDate;

        }

        /**
         * Declares no fields, so a Courses entry carries no data of its own.
         */
        public static class CoursesEntity implements Serializable {
        }

        public static class PicturesData implements Serializable {
            public String Id;
            public String Url;
            public String FileType;
            public String UploadUserName;
            public String UploadDateTime;

            /**
             * A null or empty uploader name reads as 未知.
             */
            public String getUploadUserName() {
                return TextUtils.isEmpty(UploadUserName) ? "未知" : UploadUserName;
            }
        }

    }
}
