/*
 * Response listing group members. Each GroupMember carries its group and doctor identities, a
 * member level, the doctor's icon, audit fields and owner organisation fields. Fields typed Object
 * are left untyped, so callers must check or cast them before use.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

public class CooperationMemberResponse extends BaseResponse {
    public List<GroupMember> Data;

    public static class GroupMember{
        public String ID;
        public String GroupID;
        public boolean IsDeleted;
        public String CreateUserName;
        public String CreateUserID;
        public String CreateDateTime;
        public Object EditTime;
        public Object EditUserID;
        public Object EditUserName;
        public Object OwnerID;
        public Object OwnerName;
        public String OwnerCompanyID;
        public String OwnerCompanyName;
        public String OwnerDepartmentID;
        public String OwnerDepartmentName;
        public String OwnerPostID;
        public String OwnerPostName;
        public String DoctorID;
        public String DoctorName;
        public int MemberLevel;
        public String DoctorHeadIcon;
        public String GroupName;
    }
}
