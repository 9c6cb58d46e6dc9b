/*
 * Group request body. The one-argument constructor sets only the name and leaves PATIENTGROUPID
 * null, while the two-argument form sets both.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

/**
 * @desc 添加/更新 分组请求体
 */

public class AddGroupBody extends BaseBody {
    public String GROUPNAME;
    public String PATIENTGROUPID;

    public AddGroupBody(String groupName) {
        GROUPNAME = groupName;
    }

    public AddGroupBody(String groupName, String groupId) {
        this.GROUPNAME = groupName;
        this.PATIENTGROUPID = groupId;
    }


}
