/*
 * Carries one day of a team's schedule: the date, two integer flags (CanEdit and
 * IsCurrentMonthDate) and the doctors scheduled that day.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

public class TeamDayScheduleResponse extends BaseResponse {

    public TeamScheduleEntity Data;

    public static class TeamScheduleEntity {
        public String Date;
        public int CanEdit;
        public int IsCurrentMonthDate;
        public List<DoctorScheduleData> DoctorSchedule;
    }

    /**
     * Declared next to TeamScheduleEntity rather than inside it, so it is referenced as
     * TeamDayScheduleResponse.DoctorScheduleData.
     */
    public static class DoctorScheduleData {
        public String ScheduleID;
        public String DoctorID;
        public String Date;
        public String DoctorName;
        public String DocTitle;
        public String IconPath;
    }
}
