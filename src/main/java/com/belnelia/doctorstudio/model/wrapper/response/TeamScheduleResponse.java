/*
 * Carries one schedule row per doctor: FirstDate plus one integer for each weekday, Mon through
 * Sun.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

public class TeamScheduleResponse extends BaseResponse {

    public List<GroupSchedule> Data;

    public static class GroupSchedule {
        public String DoctorID;
        public String DoctorName;
        public String FirstDate;
        /**
         * The weekday values are plain integers; nothing in this class interprets them.
         */
        public int Mon;
        public int Tue;
        public int Wed;
        public int Thu;
        public int Fri;
        public int Sat;
        public int Sun;
    }
}
