/*
 * Wraps a list of MyPatient entries in Data; toString prints that list through each element's own
 * toString.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import com.belnelia.doctorstudio.model.entities.MyPatient;

import java.util.List;

public class PatientListResponse extends BaseResponse {

    public List<MyPatient> Data;

    @Override
    public String toString() {
        return "PatientListResponse{" +
                "Data=" + Data +
                '}';
    }
}
