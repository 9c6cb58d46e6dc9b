/*
 * Carries one solution plan in Data: its identity, owner, audit fields and disease, plus a list of
 * steps. Each step names an entity by type and ID and has a message body, a time interval with its
 * unit, a position number and a repeat flag, and it may hold past test results.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

public class SolutionResponse extends BaseResponse {

    public QASolution Data;

    public static class QASolution {
        public String ID;
        public String SolutionCode;
        public String SolutionName;
        public String SolutionSource;
        public String SolutionDescription;
        public String OwnerID;
        public String OwnerName;
        public boolean IsDeleted;
        public String CreateUserName;
        public String CreateUserID;
        public String CreateDateTime;
        public String EditUserName;
        public String EditUserID;
        public String EditTime;
        public String DiseaseCode;
        public String DiseaseName;
        public List<StepListData> StepList;

        public static class StepListData {

            public String ID;
            public String SolutionID;
            public String StepName;
            public String StepDesc;
            /**
             * TimeInterval and TimeUnit are raw integers; this class makes no conversion into a
             * duration.
             */
            public int TimeInterval;
            public int TimeUnit;
            /**
             * StepList is not sorted here; code that needs the steps in order has to sort on
             * OrderNumber.
             */
            public int OrderNumber;
            public int EntityType;
            public String EntityID;
            public String EntityName;
            public String MessageBody;
            public boolean IsRepeat;
            public List<QAResult> DocQATResults;
        }

        public static class QAResult {
            public String Result;
            public String TestDate;
            /**
             * TotolScore is a string here, unlike the double field of the same name in
             * QASingleResult.
             */
            public String TotolScore;
        }
    }
}
