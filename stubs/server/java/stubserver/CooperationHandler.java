// Stand-in for the app's backend (stubs/server): the cooperation groups (/Api/SupDoctorGroup) and
// their duty rota (/Api/SupDoctorSchedule/GetDoctorGroup*): the groups the signed-in doctor is a
// member of, their members, and which members are on duty on each weekday.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

public class CooperationHandler implements ApiArea {
    public static final String GROUPS = "DoctorGroups";
    public static final String MEMBERS = "DoctorGroupMembers";
    public static final String SCHEDULES = "DoctorGroupSchedules";
    private static final int PAGE_SIZE = 10;
    private static final String[] WEEKDAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    private final Store mStore;

    public CooperationHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/Api/SupDoctorGroup/GetList", this::getList);
        server.route("GET", "/Api/SupDoctorGroup/GetMemberList", this::getMemberList);
        server.route("GET", "/Api/SupDoctorSchedule/GetDoctorGroupWeekSchedule", this::getWeekSchedule);
        server.route("GET", "/Api/SupDoctorSchedule/GetDoctorGroupDateSchedule", this::getDateSchedule);
    }

    /** CooperationTeamResponse: the doctor's groups whose name holds keyword, PAGE_SIZE a page. */
    private Reply getList(Call call) {
        JsonObject doctor = mStore.doctor(call.userId());
        String doctorId = doctor == null ? null : Json.str(doctor, "DoctorID");
        String keyword = call.param("keyword", "").trim();
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject group : mStore.collection(GROUPS)) {
            if (member(Json.str(group, "ID"), doctorId) != null && Json.str(group, "GroupName").contains(keyword)) {
                groups.add(group);
            }
        }
        return Reply.page(groups, call.intParam("pageIndex", 1), PAGE_SIZE);
    }

    /** CooperationMemberResponse: the group's members, owner (level 9) first, then admins. */
    private Reply getMemberList(Call call) {
        String groupId = call.param("doctorGroupID");
        if (mStore.find(GROUPS, "ID", groupId) == null) {
            return Reply.fail("协作组不存在");
        }
        List<JsonObject> members = mStore.findAll(MEMBERS, "GroupID", groupId);
        members.sort((a, b) -> Json.integer(b, "MemberLevel", 0) - Json.integer(a, "MemberLevel", 0));
        return Reply.ok(members);
    }

    /** TeamScheduleResponse: per member, on duty (1) or not (0) each day of date's Monday-first week. */
    private Reply getWeekSchedule(Call call) {
        String groupId = call.param("doctorGroupID");
        LocalDate date = date(call);
        if (date == null) {
            return Reply.fail("日期格式错误");
        }
        LocalDate monday = date.minusDays(date.getDayOfWeek().getValue() - 1);
        JsonArray data = new JsonArray();
        for (JsonObject member : mStore.findAll(MEMBERS, "GroupID", groupId)) {
            JsonObject row = new JsonObject();
            row.addProperty("DoctorID", Json.str(member, "DoctorID"));
            row.addProperty("DoctorName", Json.str(member, "DoctorName"));
            row.addProperty("FirstDate", monday + "T00:00:00");
            for (int day = 1; day <= 7; day++) {
                row.addProperty(WEEKDAYS[day - 1], onDuty(groupId, day, Json.str(member, "DoctorID")) == null ? 0 : 1);
            }
            data.add(row);
        }
        return Reply.ok(data);
    }

    /** TeamDayScheduleResponse: the members on duty on date's weekday. */
    private Reply getDateSchedule(Call call) {
        String groupId = call.param("doctorGroupID");
        LocalDate date = date(call);
        if (date == null) {
            return Reply.fail("日期格式错误");
        }
        JsonArray doctors = new JsonArray();
        for (JsonObject schedule : mStore.findAll(SCHEDULES, "GroupID", groupId)) {
            JsonObject member = member(groupId, Json.str(schedule, "DoctorID"));
            if (member != null && Json.integer(schedule, "Weekday", 0) == date.getDayOfWeek().getValue()) {
                JsonObject row = new JsonObject();
                row.addProperty("ScheduleID", Json.str(schedule, "ID"));
                row.addProperty("DoctorID", Json.str(member, "DoctorID"));
                row.addProperty("Date", date + "T00:00:00");
                row.addProperty("DoctorName", Json.str(member, "DoctorName"));
                row.addProperty("DocTitle", Json.str(member, "OwnerPostName"));
                row.addProperty("IconPath", Json.str(member, "DoctorHeadIcon"));
                doctors.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("Date", date + "T00:00:00");
        data.addProperty("CanEdit", 0);
        LocalDate today = LocalDate.now();
        data.addProperty("IsCurrentMonthDate", date.getYear() == today.getYear() && date.getMonth() == today.getMonth() ? 1 : 0);
        data.add("DoctorSchedule", doctors);
        return Reply.ok(data);
    }

    private JsonObject member(String groupId, String doctorId) {
        for (JsonObject member : mStore.findAll(MEMBERS, "GroupID", groupId)) {
            if (doctorId != null && doctorId.equalsIgnoreCase(Json.str(member, "DoctorID"))) {
                return member;
            }
        }
        return null;
    }

    private JsonObject onDuty(String groupId, int weekday, String doctorId) {
        for (JsonObject schedule : mStore.findAll(SCHEDULES, "GroupID", groupId)) {
            if (Json.integer(schedule, "Weekday", 0) == weekday && doctorId.equalsIgnoreCase(Json.str(schedule, "DoctorID"))) {
                return schedule;
            }
        }
        return null;
    }

    private static LocalDate date(Call call) {
        try {
            return LocalDate.parse(call.param("date", "").trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
