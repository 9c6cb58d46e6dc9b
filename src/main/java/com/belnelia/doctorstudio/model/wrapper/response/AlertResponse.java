/*
 * Response wrapper for a single alert record. Data carries the user and entity ids, the creation
 * time and suggestion texts for the doctor and for the user. It also holds a questionnaire result
 * with score, result text and an alert flag, and a list of attached pictures with file id, name
 * and URL. The nested types only mirror the response shape and hold no logic.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

public class AlertResponse extends BaseResponse {
    public AlertEntity Data;

    public static class AlertEntity{
        public int AlarmType;//告警类型
        public String CreateDateTime;
        public String EntityID;
        public String ID;
        public String SuggestToDoc;
        public String SuggestToUser;
        public String UserID;
        public TestPaperResultData TestPaperResult;//问卷测评
        public List<AlarmPicListData> AlarmPicList;

        public static class AlarmPicListData{
            public String FileID;
            public String PicName;
            public String PicUrl;
        }

        //问卷测评数据开始
        public static class TestPaperResultData{
            public boolean IsAlert;
            public String ResultID;
            public String TestPaperName;
            public String TestResult;
            public double TestScore;
        }
        //问卷测评数据结束
    }
}
