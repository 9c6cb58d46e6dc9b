/*
 * Request body carrying a single patientId string, set by the constructor.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

public class AddPatientViaScanBody extends BaseBody {
    public AddPatientViaScanBody(String patientId) {
        this.patientId = patientId;
    }

    public String patientId;
}
