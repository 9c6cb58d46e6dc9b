// Stand-in for the app's backend (stubs/server): the /api/SupDoctorSchedule area (DoctorApi): the
// signed-in doctor's clinic sessions (DoctorSchedules) and the patients booked into them
// (OpdRegisters): a month of sessions by day, adding a session, a session's bookings.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SupDoctorScheduleHandler implements ApiArea {
    static final String SCHEDULES = "DoctorSchedules";
    static final String REGISTERS = "OpdRegisters";

    private final Store mStore;

    public SupDoctorScheduleHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/SupDoctorSchedule", this::sessions);
        server.route("POST", "/api/SupDoctorSchedule", this::add);
        server.route("GET", "/api/SupOpdRegister", this::registers);
    }

    /** onlyToday=true: OfflineConsultResponse of today's sessions, earliest first, each with its bookings. */
    private Reply sessions(Call call) throws ParseException {
        if (call.param("doctorID") != null) {
            return month(call);
        }
        JsonObject doctor = mStore.doctor(call.userId());
        boolean onlyToday = call.boolParam("onlyToday", false);
        List<JsonObject> sessions = new ArrayList<>();
        for (JsonObject schedule : mStore.findAll(SCHEDULES, "DoctorID", doctor == null ? null : Json.str(doctor, "DoctorID"))) {
            String start = Json.str(schedule, "StartDate");
            if (onlyToday && (start == null || !start.startsWith(Store.today()))) {
                continue;
            }
            JsonObject session = Json.copy(schedule);
            JsonArray regs = bookings(schedule);
            session.addProperty("RegNumber", regs.size());
            session.add("RegList", regs);
            sessions.add(session);
        }
        sessions.sort((a, b) -> String.valueOf(Json.str(a, "StartDate")).compareTo(String.valueOf(Json.str(b, "StartDate"))));
        return Reply.ok(sessions);
    }

    /**
     * ?doctorID&date: ScheduleResponse of the month that holds date ("yyyy-MM-dd HH:mm:ss", this
     * month without it): one entry a day, from the first, each with the doctor's sessions of that
     * day, earliest first, and how many patients booked each.
     */
    private Reply month(Call call) throws ParseException {
        JsonObject doctor = mStore.doctor(call.param("doctorID"));
        if (doctor == null) {
            return Reply.fail("医生不存在");
        }
        String date = call.param("date");
        Calendar day = Calendar.getInstance();
        if (date != null && !date.isEmpty()) {
            day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date.replace('T', ' ')));
        }
        day.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<JsonObject> sessions = mStore.findAll(SCHEDULES, "DoctorID", Json.str(doctor, "DoctorID"));
        sessions.sort((a, b) -> Json.str(a, "StartDate").compareTo(Json.str(b, "StartDate")));
        JsonArray days = new JsonArray();
        for (int month = day.get(Calendar.MONTH); day.get(Calendar.MONTH) == month; day.add(Calendar.DATE, 1)) {
            String name = format.format(day.getTime());
            JsonArray list = new JsonArray();
            for (JsonObject session : sessions) {
                if (Json.str(session, "StartDate").startsWith(name)) {
                    JsonObject item = Json.copy(session);
                    item.addProperty("RegNumber", mStore.findAll(REGISTERS, "ScheduleID", Json.str(session, "ID")).size());
                    list.add(item);
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("ScheduleDate", name + "T00:00:00");
            entry.addProperty("ScheduleCount", list.size());
            entry.add("ScheduleList", list);
            days.add(entry);
        }
        return Reply.ok(days);
    }

    /** AddDocScheduleBody {Data: DocSchedule}: a new session of the signed-in doctor, later than now. */
    private Reply add(Call call) throws ParseException {
        JsonObject doctor = mStore.doctor(call.userId());
        JsonObject sent = Json.object(call.json(), "Data");
        if (doctor == null || sent == null) {
            return Reply.fail("排班失败");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date start = format.parse(String.valueOf(Json.str(sent, "StartDate")).replace('T', ' '));
        Date end = format.parse(String.valueOf(Json.str(sent, "EndDate")).replace('T', ' '));
        if (!start.after(new Date())) {
            return Reply.fail("只能为以后的日期排班");
        }
        if (!end.after(start) || Json.integer(sent, "LimitNumber", 0) < 1) {
            return Reply.fail("排班时间或人数有误");
        }
        SimpleDateFormat stored = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        JsonObject session = new JsonObject();
        session.addProperty("ID", Store.newId());
        session.addProperty("DoctorID", Json.str(doctor, "DoctorID"));
        session.addProperty("StartDate", stored.format(start));
        session.addProperty("EndDate", stored.format(end));
        for (String field : new String[]{"DetailAddress", "ScheduleProvince", "ScheduleCity", "ScheduleArea"}) {
            session.addProperty(field, Json.str(sent, field));
        }
        session.addProperty("LimitNumber", Json.integer(sent, "LimitNumber", 0));
        mStore.collection(SCHEDULES).add(session);
        return Reply.ok("排班成功");
    }

    /** ?scheduleID: InterviewResponse of one of the doctor's sessions, with the patients booked into it. */
    private Reply registers(Call call) {
        JsonObject doctor = mStore.doctor(call.userId());
        JsonObject schedule = mStore.find(SCHEDULES, "ID", call.param("scheduleID"));
        if (doctor == null || schedule == null || !Json.str(doctor, "DoctorID").equals(Json.str(schedule, "DoctorID"))) {
            return Reply.fail("排班不存在");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("StartDate", Json.str(schedule, "StartDate"));
        detail.addProperty("EndDate", Json.str(schedule, "EndDate"));
        detail.addProperty("DetailAddress", Json.str(schedule, "DetailAddress"));
        detail.add("RegList", bookings(schedule));
        return Reply.ok(detail);
    }

    /** The booking of each patient booked into the schedule (a session). */
    private JsonArray bookings(JsonObject schedule) {
        JsonArray regs = new JsonArray();
        for (JsonObject register : mStore.findAll(REGISTERS, "ScheduleID", Json.str(schedule, "ID"))) {
            JsonObject patient = mStore.patient(Json.str(register, "UserID"));
            if (patient != null) {
                regs.add(booking(register, patient));
            }
        }
        return regs;
    }

    private static JsonObject booking(JsonObject register, JsonObject patient) {
        JsonObject item = new JsonObject();
        item.addProperty("OdpRegID", Json.str(register, "OdpRegID"));
        item.addProperty("UserID", Json.str(patient, "UserId"));
        addPatient(item, patient);
        return item;
    }

    /** The patient's details a booking or a consult record carries: name, age, sex, icon, stage, phone, address, disease. */
    static void addPatient(JsonObject item, JsonObject patient) {
        item.addProperty("UserName", Json.str(patient, "UserName"));
        item.addProperty("Age", Json.str(patient, "Age"));
        item.addProperty("Sex", DoctorServiceHandler.sexName(patient));
        item.addProperty("HeadIcon", Json.str(patient, "IconPath"));
        item.addProperty("CurrentStep", Json.str(patient, "CurrentStep"));
        item.addProperty("Phone", Json.str(patient, "MobilePhone"));
        item.addProperty("Address", Json.str(patient, "AddressDetail"));
        item.addProperty("DiseaseName", Json.str(patient, "DiseaseName"));
    }
}
