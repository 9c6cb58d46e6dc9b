/*
 * Response whose Data holds a PatientList of PatientListEntity items, one level below Data.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import com.belnelia.doctorstudio.model.wrapper.PatientListEntity;

import java.util.List;

public class GroupPatientResponse extends BaseResponse {
    public GroupedEntity Data;

    public static class GroupedEntity {
        public List<PatientListEntity> PatientList;
    }
}
