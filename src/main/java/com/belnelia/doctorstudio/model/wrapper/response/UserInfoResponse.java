/*
 * Carries a user's profile in Data. Unlike PatientInfoResponse.UserInfo, sex, age, pregnancy,
 * marriage and current step are integers. The region comes as province, city and area codes with
 * their names, height and weight are doubles, and the class has no display getters.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

public class UserInfoResponse extends BaseResponse {

    public UserInfoData Data;

    public static class UserInfoData {
        public String UserId;
        public String LoginName;
        public String UserName;
        public String BirthDay;
        public String IdNumber;
        public int Sex;
        public int Age;
        public String Email;
        public int IsPregnant;
        public int IsMarryed;
        public int CurrentStep;
        public String MobilePhone;
        public String AddressDetail;
        public String UserProvinceCode;
        public String UserCityCode;
        public String UserAreaCode;
        public String UserProvinceName;
        public String UserCityName;
        public String UserAreaName;
        public String IconPath;
        public String AllergyHis;
        public double UserHeight;
        public double UserWeight;
        public String DiseaseCode;
        public String DiseaseName;
    }
}
