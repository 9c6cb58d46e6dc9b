/*
 * Holds one group id in patientGroupId, which the constructor sets.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

/**
 * @desc 删除分组请求体
 */

public class DeleteGroupBody {

    public DeleteGroupBody(String groupId) {
        patientGroupId = groupId;
    }

    public String patientGroupId;
}
