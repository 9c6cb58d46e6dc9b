/*
 * Response listing medical records with main disease, diagnosis time, hospital and three picture
 * lists. The three picture types each hold just Url and Id but are separate classes, so items from
 * one list cannot be assigned to another without copying.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

public class MedicalRecordResponse extends BaseResponse {
    public List<MedicalRecord> Data;

    public static class MedicalRecord{
        public String MainDisease;
        public String DiagnosisTime;
        public String Hospital;
        public String T;
        public String N;
        public String M;
        public List<RecordPicsData> RecordPics;
        public List<LaboratoryPicsData> LaboratoryPics;
        public List<ImageExaminPicsData> ImageExaminPics;

        public static class RecordPicsData{
            public String Url;
            public String Id;
        }

        public static class ImageExaminPicsData{
            public String Url;
            public String Id;
        }

        public static class LaboratoryPicsData{
            public String Url;
            public String Id;
        }
    }
}
