/*
 * Carries schedules grouped by day. Each ScheduleData holds a date, a count and that day's
 * DocSchedule entries; the count is a separate field, not derived from the list.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import com.belnelia.doctorstudio.model.entities.DocSchedule;

import java.util.List;

public class ScheduleResponse extends BaseResponse {

    public List<ScheduleData> Data;

    public static class ScheduleData {
        public String ScheduleDate;
        public int ScheduleCount;
        public List<DocSchedule> ScheduleList;
    }

}
