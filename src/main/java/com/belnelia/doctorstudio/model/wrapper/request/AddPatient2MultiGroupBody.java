/*
 * Request body wrapping one AddPatient2Multi: a patient id, an optional remark name and the list
 * of group ids the patient is placed in.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

import java.util.List;

/**
 * @desc 将用户添加到一个或多个分组（诊治记录中）
 */

public class AddPatient2MultiGroupBody extends BaseBody {


    public AddPatient2MultiGroupBody(AddPatient2Multi data) {
        Data = data;
    }

    public AddPatient2Multi Data;


    public static class AddPatient2Multi {
        /**
         * groupsList is kept by reference, not copied, so later edits by the caller reach the
         * body.
         */
        public AddPatient2Multi(String patientId, String remarkName, List<String> groupsList) {
            this.PatientId = patientId;
            this.RemarkName = remarkName;
            GroupsList = groupsList;
        }

        /**
         * Leaves RemarkName null.
         */
        public AddPatient2Multi(String patientId, List<String> groupsList) {
            this.PatientId = patientId;
            this.GroupsList = groupsList;
        }

        public String PatientId;
        public String RemarkName;
        public List<String> GroupsList;
    }
}
