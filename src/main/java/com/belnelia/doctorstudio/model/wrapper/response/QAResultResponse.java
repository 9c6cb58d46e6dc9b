/*
 * Wraps one test result in Data: which paper was taken, when and from which IP, the total and
 * achieved scores as doubles, the result text, a status code and the disease it concerns.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

public class QAResultResponse extends BaseResponse {

    public QASingleResult Data;

    public static class QASingleResult {

        public String ResultID;
        public String UserID;
        public String TestPaperCode;
        public String TestPaperName;
        public String TestPaperSource;
        public String TestPaperDescription;
        public String TestDate;
        public String TestIP;
        public double TotolScore;
        public double TestScore;
        public String TestResult;
        public int TestStatus;
        public String DiseaseCode;
        public String DiseaseName;
        public String ChapterList;
        public String TestSolutionID;
        public String ResultDetail;
        public String TestpaperID;
    }
}
