/*
 * Response listing doctor groups with name, description, admin, member ids and names, audit fields
 * and owner fields. DoctorGroup is Serializable so a whole group can be passed through Java
 * serialization. DoctorIDs, DoctorNames and DoctorDatas are single strings rather than lists, so
 * any splitting is left to the caller.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.io.Serializable;
import java.util.List;

public class CooperationTeamResponse extends BaseResponse {
    public List<DoctorGroup> Data;

    public static class DoctorGroup implements Serializable{
        public String ID;
        public String GroupName;
        public String GroupDescription;
        public Object GroupIcon;
        public boolean IsDeleted;
        public String CreateUserID;
        public String CreateDateTime;
        public String EditUserID;
        public Object EditTime;
        public String DoctorDatas;
        public String DoctorIDs;
        public String GroupAdminID;
        public String GroupAdminName;
        public String OwnerID;
        public Object OwnerName;
        public Object OwnerCompanyID;
        public String OwnerCompanyName;
        public Object OwnerDepartID;
        public String OwnerDepartmentName;
        public Object OwnerPostID;
        public String EditUserName;
        public String CreateUserName;
        public String DoctorNames;
    }
}
