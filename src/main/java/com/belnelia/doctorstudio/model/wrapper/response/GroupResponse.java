package com.belnelia.doctorstudio.model.wrapper.response;

import java.io.Serializable;
import java.util.List;

/**
 * Response listing patient groups as pairs of id and name.
 */
public class GroupResponse extends BaseResponse {
    public List<Group> Data;

    public static class Group implements Serializable {
        public String PatientGroupID;
        public String PatientGroupName;

        /**
         * Lets callers build a group locally from an id and a name; declaring it removes the
         * default no-argument constructor.
         */
        public Group(String patientGroupID, String patientGroupName) {
            PatientGroupID = patientGroupID;
            PatientGroupName = patientGroupName;
        }
    }
}
