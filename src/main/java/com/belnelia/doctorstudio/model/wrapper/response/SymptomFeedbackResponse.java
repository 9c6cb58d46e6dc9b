/*
 * Carries a list of symptom reports, each with a symptom ID, name, level, date and the reporting
 * user's ID.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

public class SymptomFeedbackResponse extends BaseResponse {

    public List<SymptomFeedback> Data;

    public static class SymptomFeedback {
        public String SymptomID;
        public String SymptomLevel;
        public String SymptomName;
        public String SymptomDate;
        public Object DictsymptomId;
        public String UserId;
    }

}
