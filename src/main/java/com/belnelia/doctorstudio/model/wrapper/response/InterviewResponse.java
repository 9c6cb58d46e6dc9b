/*
 * Response for one schedule: start and end dates, an address and the list of registered patients.
 * Each RegListData keeps every value as a string, age and sex included, except DiseaseName, which
 * is an untyped Object.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

public class InterviewResponse extends BaseResponse {
    public ScheduleDetailEntity Data;

    public static class ScheduleDetailEntity{
        public String StartDate;
        public String EndDate;
        public String DetailAddress;
        public List<RegListData> RegList;
        public static class RegListData{
            public String UserID;
            public String Age;
            public String UserName;
            public String HeadIcon;
            public String Sex;
            public String Phone;
            public String Address;
            public Object DiseaseName;
            public String OdpRegID;
            public String CurrentStep;
        }
    }
}
