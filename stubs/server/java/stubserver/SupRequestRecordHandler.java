// Stand-in for the app's backend (stubs/server): the /API/SupRequestRecord area (DoctorApi): the
// consult requests (图文, 语音, 视频) that patients made to the signed-in doctor.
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
    }

    /** pageIndex, pageSize: the doctor's consults, newest first. */
    private Reply getNew(Call call) {
        return Reply.page(records(call, false), call.intParam("pageIndex", 1), call.intParam("pageSize", 10));
    }

    /** onlyToday: those that started today, or all of them. */
    private Reply list(Call call) {
        return Reply.ok(records(call, call.boolParam("onlyToday", false)));
    }

    /** ConsultRecord of each request to the signed-in doctor, with its patient's details. */
    private List<JsonObject> records(Call call, boolean onlyToday) {
        JsonObject doctor = mStore.doctor(call.userId());
        List<JsonObject> records = new ArrayList<>();
        if (doctor == null) {
            return records;
        }
        for (JsonObject record : mStore.findAll(RECORDS, "DoctorID", Json.str(doctor, "DoctorID"))) {
            String start = Json.str(record, "StartDate");
            if (onlyToday && (start == null || !start.startsWith(Store.today()))) {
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
}
