// Stand-in for the app's backend (stubs/server): the /API/SupRequestRecord area (DoctorApi): the
// consult requests (图文, 语音, 视频) that patients made to the signed-in doctor, and a patient's
// consult history with the doctor (those, 面诊预约, 处方服务 and 药品服务), each with its order.
package stubserver;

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
            JsonObject patient = mStore.find(DoctorServiceHandler.PATIENTS, "UserId", Json.str(record, "UserID"));
            if (patient != null) {
                item.addProperty("UserName", Json.str(patient, "UserName"));
                item.addProperty("LoginName", Json.str(patient, "LoginName"));
                item.addProperty("Sex", DoctorServiceHandler.sexName(patient));
                item.addProperty("Age", Json.str(patient, "Age"));
                item.addProperty("Phone", Json.str(patient, "MobilePhone"));
                item.addProperty("Address", Json.str(patient, "AddressDetail"));
                item.addProperty("DiseaseName", Json.str(patient, "DiseaseName"));
                item.addProperty("HeadIcon", Json.str(patient, "IconPath"));
                item.addProperty("CurrentStep", Json.str(patient, "CurrentStep"));
            }
            records.add(item);
        }
        records.sort((a, b) -> String.valueOf(Json.str(b, "StartDate")).compareTo(String.valueOf(Json.str(a, "StartDate"))));
        return records;
    }

    /** userId, dtStart, dtEnd, type (0 all), pageIndex (from 1), pageSize: the patient's consults with the doctor. */
    private Reply history(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : history(call, call.param("userId"))) {
            if (DoctorOrderHandler.inRange(Json.str(record, "StartDate"), call.param("dtStart"), call.param("dtEnd"))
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
            if (DoctorOrderHandler.inRange(Json.str(record, "StartDate"), call.param("dtStart"), call.param("dtEnd"))) {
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
