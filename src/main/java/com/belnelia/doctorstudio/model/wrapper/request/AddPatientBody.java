/*
 * Request body wrapping one AddPatientInfo, which holds the patient's name, phone, sex, age,
 * address, marriage, pregnancy and allergy fields plus a list of group ids. Every scalar value is
 * a string, Age included. One constructor leaves the three region fields null and the other fills
 * them from numeric ids.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

import java.util.List;

/**
 * @desc 自动添加用户
 */

public class AddPatientBody extends BaseBody {


    public AddPatientInfo Data;


    public AddPatientBody(AddPatientInfo data) {
        Data = data;
    }


    public static class AddPatientInfo {
        public String FullName;
        public String MobilePhone;
        public String Sex;
        public String Age;
        public String AddressDetail;
        public String IsMarryed;
        public String IsPregnant;
        public String AllErgyhis;
        public List<String> GroupIds;
        public String UserProvinceName; // 用户省份名(两种同时存在)
        public String UserCityName; // 用户城市名
        public String UserAreaName; // 用户区域名

        /**
         * Leaves UserProvinceName, UserCityName and UserAreaName null.
         */
        public AddPatientInfo(String fullName, String mobilePhone, String sex, String age, String addressDetail,
                              String isMarryed, String isPregnant, String allErgyhis, List<String> groupIds) {
            FullName = fullName;
            MobilePhone = mobilePhone;
            Sex = sex;
            Age = age;
            AddressDetail = addressDetail;
            IsMarryed = isMarryed;
            IsPregnant = isPregnant;
            AllErgyhis = allErgyhis;
            GroupIds = groupIds;
        }

        // 通过id传递地址信息
        public AddPatientInfo(String fullName, String mobilePhone, String sex, String age, String addressDetail,
                              String isMarryed, String isPregnant, String allErgyhis, List<String> groupIds,
                              long userProvinceId, long userCityId, long userAreaId) {
            FullName = fullName;
            MobilePhone = mobilePhone;
            Sex = sex;
            Age = age;
            AddressDetail = addressDetail;
            IsMarryed = isMarryed;
            IsPregnant = isPregnant;
            AllErgyhis = allErgyhis;
            // groupIds is stored by reference, not copied.
            GroupIds = groupIds;
            // Each id is turned into decimal text in a Name field, e.g. a province id of 32 puts
            // the string "32" in UserProvinceName.
            UserProvinceName = String.valueOf(userProvinceId);
            UserCityName = String.valueOf(userCityId);
            // A zero id still yields the string "0" rather than null, so an unset region is not
            // left empty.
            UserAreaName = String.valueOf(userAreaId);
        }

    }
}
