/*
 * Request body whose Data wraps a DeleteData holding a single patientId, both filled in through
 * their constructors.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

public class DeletePatientBody extends BaseBody {

    public DeleteData Data;


    public DeletePatientBody(DeleteData data) {
        Data = data;
    }


    public static class DeleteData {
        public DeleteData(String id) {
            patientId = id;
        }

        public String patientId;
    }
}
