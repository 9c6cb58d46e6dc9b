// Stand-in for the app's backend (stubs/server): the /api/DoctorService area (PatientApi,
// DoctorApi): the patients the signed-in doctor follows and the doctor's patient groups.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DoctorServiceHandler implements ApiArea {
    static final String PATIENTS = "Patients";
    static final String FOLLOWS = "Follows";
    static final String GROUPS = "PatientGroups";

    private final Store mStore;

    public DoctorServiceHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/DoctorService/GetFollowPatient", this::followPatients);
        server.route("GET", "/api/doctorservice/GetPatientGroupsList", this::groups);
    }

    /** PatientListResponse: MyPatient of each patient the doctor follows. */
    private Reply followPatients(Call call) {
        List<JsonObject> patients = new ArrayList<>();
        for (JsonObject follow : mStore.findAll(FOLLOWS, "DoctorUserId", call.userId())) {
            JsonObject patient = mStore.find(PATIENTS, "UserId", Json.str(follow, "PatientUserId"));
            if (patient != null) {
                patients.add(myPatient(patient));
            }
        }
        return Reply.ok(patients);
    }

    static JsonObject myPatient(JsonObject patient) {
        JsonObject item = new JsonObject();
        item.addProperty("USERID", Json.str(patient, "UserId"));
        item.addProperty("UserId", Json.str(patient, "UserId"));
        item.addProperty("UserName", Json.str(patient, "UserName"));
        item.addProperty("PHONENUM", Json.str(patient, "MobilePhone"));
        item.addProperty("LoginName", Json.str(patient, "LoginName"));
        item.addProperty("SexName", sexName(patient));
        item.addProperty("Age", Json.integer(patient, "Age", 0));
        item.addProperty("IconPath", Json.str(patient, "IconPath"));
        item.addProperty("ProvinceName", Json.str(patient, "UserProvinceName"));
        item.addProperty("CityName", Json.str(patient, "UserCityName"));
        item.addProperty("CurrentStepName", stepName(Json.integer(patient, "CurrentStep", 0)));
        return item;
    }

    /** Sex 1 is 男, 0 is 女. */
    static String sexName(JsonObject patient) {
        int sex = Json.integer(patient, "Sex", -1);
        return sex == 1 ? "男" : sex == 0 ? "女" : "未知";
    }

    private static String stepName(int step) {
        String[] names = {"Ⅰ期", "Ⅱ期", "Ⅲ期", "Ⅳ期"};
        return step >= 1 && step <= names.length ? names[step - 1] : "";
    }

    /** GroupResponse: the doctor's groups. */
    private Reply groups(Call call) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject group : mStore.findAll(GROUPS, "DoctorUserId", call.userId())) {
            JsonObject item = new JsonObject();
            item.addProperty("PatientGroupID", Json.str(group, "PatientGroupID"));
            item.addProperty("PatientGroupName", Json.str(group, "PatientGroupName"));
            groups.add(item);
        }
        return Reply.ok(groups);
    }
}
