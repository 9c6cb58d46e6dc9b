// Stand-in for the app's backend (stubs/server): the /api/SupDoctorSchedule area (DoctorApi): the
// signed-in doctor's clinic sessions (DoctorSchedules) and the patients booked into them
// (OpdRegisters).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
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
    }

    /** onlyToday=true: OfflineConsultResponse of today's sessions, earliest first, each with its bookings. */
    private Reply sessions(Call call) {
        JsonObject doctor = mStore.doctor(call.userId());
        boolean onlyToday = call.boolParam("onlyToday", false);
        List<JsonObject> sessions = new ArrayList<>();
        for (JsonObject schedule : mStore.findAll(SCHEDULES, "DoctorID", doctor == null ? null : Json.str(doctor, "DoctorID"))) {
            String start = Json.str(schedule, "StartDate");
            if (onlyToday && (start == null || !start.startsWith(Store.today()))) {
                continue;
            }
            JsonObject session = Json.copy(schedule);
            JsonArray regs = new JsonArray();
            for (JsonObject register : mStore.findAll(REGISTERS, "ScheduleID", Json.str(schedule, "ID"))) {
                JsonObject patient = mStore.find(DoctorServiceHandler.PATIENTS, "UserId", Json.str(register, "UserID"));
                if (patient != null) {
                    regs.add(booking(register, patient));
                }
            }
            session.addProperty("RegNumber", regs.size());
            session.add("RegList", regs);
            sessions.add(session);
        }
        sessions.sort((a, b) -> String.valueOf(Json.str(a, "StartDate")).compareTo(String.valueOf(Json.str(b, "StartDate"))));
        return Reply.ok(sessions);
    }

    private static JsonObject booking(JsonObject register, JsonObject patient) {
        JsonObject item = new JsonObject();
        item.addProperty("OdpRegID", Json.str(register, "OdpRegID"));
        item.addProperty("UserID", Json.str(patient, "UserId"));
        item.addProperty("UserName", Json.str(patient, "UserName"));
        item.addProperty("Age", Json.str(patient, "Age"));
        item.addProperty("Sex", DoctorServiceHandler.sexName(patient));
        item.addProperty("HeadIcon", Json.str(patient, "IconPath"));
        item.addProperty("CurrentStep", Json.str(patient, "CurrentStep"));
        item.addProperty("Phone", Json.str(patient, "MobilePhone"));
        item.addProperty("Address", Json.str(patient, "AddressDetail"));
        item.addProperty("DiseaseName", Json.str(patient, "DiseaseName"));
        return item;
    }
}
