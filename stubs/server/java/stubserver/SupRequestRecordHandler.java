// Stand-in for the app's backend (stubs/server): the /API/SupRequestRecord area (DoctorApi): the
// consult requests (图文, 语音, 视频) that patients made to the signed-in doctor; a text consult the
// doctor opens with a patient, and starting a waiting one; a patient's consult history with the
// doctor (those, 面诊预约, 处方服务 and 药品服务), each with its order.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class SupRequestRecordHandler implements ApiArea {
    static final String RECORDS = "RequestRecords";

    private final Store mStore;

    public SupRequestRecordHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/API/SupRequestRecord/GetNew", this::getNew);
        server.route("GET", "/API/SupRequestRecord", this::list);
        server.route("POST", "/API/SupRequestRecord/StartRequestOfTuWen", this::requestOfTuWen);
        server.route("POST", "/API/SupRequestRecord/StartRequest", this::startRequest);
        server.route("GET", "/API/SupRequestRecord/GetRecord", this::history);
        server.route("GET", "/API/SupRequestRecord/GetRecordCount", this::historyCount);
        server.route("GET", "/API/SupRequestRecord/GetYearRecord", this::yearHistory);
    }

    /** pageIndex, pageSize: the doctor's consults, newest first. */
    private Reply getNew(Call call) {
        return Reply.page(records(call, false), call.intParam("pageIndex", 1), call.intParam("pageSize", 10));
    }

    /** onlyToday: those that started today, or all of them. */
    private Reply list(Call call) {
        return Reply.ok(records(call, call.boolParam("onlyToday", false)));
    }

    /** ConsultRecord of each online consult (图文, 语音, 视频) to the signed-in doctor, with its patient's details. */
    private List<JsonObject> records(Call call, boolean onlyToday) {
        JsonObject doctor = mStore.doctor(call.userId());
        List<JsonObject> records = new ArrayList<>();
        if (doctor == null) {
            return records;
        }
        for (JsonObject record : mStore.findAll(RECORDS, "DoctorID", Json.str(doctor, "DoctorID"))) {
            String start = Json.str(record, "StartDate");
            if (onlyToday && (start == null || !start.startsWith(Store.today())) || Json.integer(record, "RequestType", 0) > 3) {
                continue;
            }
            JsonObject item = Json.copy(record);
            JsonObject patient = mStore.patient(Json.str(record, "UserID"));
            if (patient != null) {
                SupDoctorScheduleHandler.addPatient(item, patient);
                item.addProperty("LoginName", Json.str(patient, "LoginName"));
            }
            records.add(item);
        }
        records.sort((a, b) -> String.valueOf(Json.str(b, "StartDate")).compareTo(String.valueOf(Json.str(a, "StartDate"))));
        return records;
    }

    /**
     * userID: the patient's waiting text consult with the doctor, made when there is none (free,
     * on the doctor's 图文咨询 service); StringResponse with its id, or "" while one is running.
     */
    private Reply requestOfTuWen(Call call) {
        JsonObject doctor = mStore.doctor(call.userId());
        String patientId = call.param("userID");
        if (doctor == null || mStore.patient(patientId) == null) {
            return Reply.fail("患者不存在");
        }
        JsonObject waiting = null;
        for (JsonObject record : mStore.findAll(RECORDS, "DoctorID", Json.str(doctor, "DoctorID"))) {
            if (patientId.equalsIgnoreCase(Json.str(record, "UserID")) && "1".equals(Json.str(record, "RequestType"))) {
                if ("1".equals(Json.str(record, "RequestStatus"))) {
                    return Reply.ok("");
                }
                if ("0".equals(Json.str(record, "RequestStatus"))) {
                    waiting = record;
                }
            }
        }
        if (waiting == null) {
            waiting = new JsonObject();
            waiting.addProperty("ID", Store.newId());
            waiting.addProperty("DoctorID", Json.str(doctor, "DoctorID"));
            waiting.addProperty("UserID", patientId);
            waiting.addProperty("RequestType", "1");
            waiting.addProperty("RequestStatus", "0");
            for (JsonElement service : Json.get(doctor, "DoctorServiceList").getAsJsonArray()) {
                if ("图文咨询".equals(Json.str(service.getAsJsonObject(), "ProductName"))) {
                    waiting.addProperty("DoctorServiceID", Json.str(service.getAsJsonObject(), "DoctorServiceID"));
                }
            }
            waiting.addProperty("StartDate", Store.now().replace('T', ' '));
            waiting.add("EndDate", null);
            waiting.addProperty("OrderPrice", 0.0);
            mStore.collection(RECORDS).add(waiting);
        }
        return Reply.ok(Json.str(waiting, "ID"));
    }

    /** The consult record of this id if it is one of the signed-in doctor's, else null. */
    static JsonObject ownRecord(Store store, Call call, String recordId) {
        JsonObject doctor = store.doctor(call.userId());
        JsonObject record = store.find(RECORDS, "ID", recordId);
        return doctor == null || record == null || !Json.str(doctor, "DoctorID").equalsIgnoreCase(Json.str(record, "DoctorID"))
                ? null : record;
    }

    /** requestRecordID: the doctor's waiting consult starts (RequestStatus 1). */
    private Reply startRequest(Call call) {
        JsonObject record = ownRecord(mStore, call, call.param("requestRecordID"));
        if (record == null) {
            return Reply.fail("咨询记录不存在");
        }
        if ("2".equals(Json.str(record, "RequestStatus"))) {
            return Reply.fail("咨询已结束");
        }
        record.addProperty("RequestStatus", "1");
        return Reply.ok(Json.str(record, "ID"));
    }

    /** userId, dtStart, dtEnd, type (0 all), pageIndex (from 1), pageSize: the patient's consults with the doctor. */
    private Reply history(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : history(call, call.param("userId"))) {
            if (Json.inRange(Json.str(record, "StartDate"), call.param("dtStart"), call.param("dtEnd"))
                    && ofType(record, call.intParam("type", 0))) {
                rows.add(record);
            }
        }
        return Reply.page(rows, call.intParam("pageIndex", 1), call.intParam("pageSize", 10));
    }

    /** userId, dtStart, dtEnd: how many consults there are in all, then of each RequestType 1..6. */
    private Reply historyCount(Call call) {
        int[] counts = new int[7];
        for (JsonObject record : history(call, call.param("userId"))) {
            if (Json.inRange(Json.str(record, "StartDate"), call.param("dtStart"), call.param("dtEnd"))) {
                int type = Json.integer(record, "RequestType", 0);
                counts[0]++;
                if (type >= 1 && type <= 6) {
                    counts[type]++;
                }
            }
        }
        return Reply.ok(counts);
    }

    /** userID, year, type (0 all), pageIndex (from 0), pageSize: the patient's consults of that year. */
    private Reply yearHistory(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : history(call, call.param("userID"))) {
            if (String.valueOf(Json.str(record, "StartDate")).startsWith(call.param("year", "") + "-") && ofType(record, call.intParam("type", 0))) {
                rows.add(record);
            }
        }
        return Reply.page(rows, call.intParam("pageIndex", 0) + 1, call.intParam("pageSize", 10));
    }

    private static boolean ofType(JsonObject record, int type) {
        return type == 0 || type == Json.integer(record, "RequestType", 0);
    }

    /** The patient's consults with the signed-in doctor, newest first. */
    private List<JsonObject> history(Call call, String userId) {
        JsonObject doctor = mStore.doctor(call.userId());
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : mStore.findAll(RECORDS, "UserID", userId)) {
            if (doctor != null && Json.str(doctor, "DoctorID").equalsIgnoreCase(Json.str(record, "DoctorID"))) {
                records.add(record);
            }
        }
        records.sort((a, b) -> String.valueOf(Json.str(b, "StartDate")).compareTo(String.valueOf(Json.str(a, "StartDate"))));
        return records;
    }
}
