/*
 * Request body wrapping an UpdateGroupData, which names one patient group and lists user ids to
 * add to it and, optionally, to remove from it.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

import java.util.List;

/**
 * @desc 将用户添加到新的分组
 */

public class AddPatient2GroupBody extends BaseBody {

    public UpdateGroupData Data;


    public AddPatient2GroupBody(UpdateGroupData data) {
        Data = data;
    }


    public static class UpdateGroupData {

        /**
         * Leaves DelUserId null.
         */
        public UpdateGroupData(String groupId, List<String> addPatientIdList) {
            PatientGroupID = groupId;
            AddUserId = addPatientIdList;
        }

        /**
         * Both lists are stored by reference, so later changes the caller makes to them show up in
         * this body.
         */
        public UpdateGroupData(String groupId, List<String> addPatientIdList, List<String> delPatientId) {
            this.PatientGroupID = groupId;
            this.AddUserId = addPatientIdList;
            this.DelUserId = delPatientId;
        }


        public String PatientGroupID;
        public List<String> AddUserId;
        public List<String> DelUserId;
    }
}
