/*
 * Response listing offline consultation groups, each with start and end dates, an address and its
 * registrations. OfflineConsult has the same fields as InterviewResponse's RegListData, but
 * DiseaseName is a String here instead of an Object.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

public class OfflineConsultResponse extends BaseResponse {
    public List<OfflineGroup> Data;

    public static class OfflineGroup{
        public String StartDate;
        public String EndDate;
        public String DetailAddress;
        public List<OfflineConsult> RegList;

        public static class OfflineConsult{
            public String UserID;
            public String UserName;
            public String Age;
            public String OdpRegID;
            public String HeadIcon;
            public String Sex;
            public String CurrentStep;
            public String Phone;
            public String Address;
            public String DiseaseName;
        }
    }
}
