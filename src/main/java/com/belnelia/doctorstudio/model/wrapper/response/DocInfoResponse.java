/*
 * Response carrying one doctor's profile: identity and contact details, province and city,
 * hospital and department, title, major, description, check status, an embedded list of offered
 * services, and audit fields. DoctorInfo and its service entries are Serializable, so the whole
 * profile can be serialized as one object graph.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.io.Serializable;
import java.util.List;

public class DocInfoResponse extends BaseResponse {
    public DoctorInfo Data;

    public static class DoctorInfo implements Serializable{
        public String UserID;
        public String LoginName;
        public String MobilePhone;
        public String DoctorID;
        public String DocName;
        public int DocSex;
        public String DocProvince;
        public String DocCity;
        public String DocHospital;
        public String DocDepartment;
        public String DocTitle;
        public String DocMajor;
        public String DocDescrip;
        public String IconPath;
        public String CheckStatus;
        public Object CheckRemark;
        /**
         * Services the doctor offers; each entry has a price, unit details and free, open and
         * deleted flags.
         */
        public List<DoctorServiceListData> DoctorServiceList;
        public String IDNumber;
        public String BrithDay;
        public int Age;
        public String CommonContact;
        public String DiseaseCode;
        public String DocDisease;
        public boolean IsDeleted;
        public Object CreateUserID;
        public String CreateDateTime;
        public String EditUserID;
        public String EditTime;
        public Object CreateUserName;
        public Object EditUserName;
        public Object OwnerID;
        public Object OwnerName;
        public String OnlineStatus;

        /**
         * Maps DocSex to a display label: 0 gives 女 (female), 1 gives 男 (male), and any other
         * value, such as 2 or -1, keeps the default 未知 (unknown).
         */
        public String getGender(){
            String gender = "未知";
            switch (DocSex) {
                case 0:
                    gender = "女";
                    break;
                case 1:
                    gender = "男";
                    break;
                default:
                    break;
            }
            return gender;
        }

        /**
         * Same fields as DoctorService in DoctorServiceResponse, but Serializable so it can travel
         * with DoctorInfo.
         */
        public static class DoctorServiceListData implements Serializable{
            public String DoctorServiceID;
            public String DoctorID;
            public String ProductId;
            public String ProductName;
            public String ProductRemark;
            public String ProductUnit;
            public String ProductUnitName;
            public double SalePrice;
            public boolean ISFREE;
            public boolean IsOpen;
            public boolean ISDELETED;
        }
    }
}
