// Stand-in for the app's backend (stubs/server): the /api/MedicalRecord area (PatientApi, DoctorApi):
// a patient's record by act ("baseInfo": the profile with the signed-in doctor's alert setting and
// groups for that patient).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class MedicalRecordHandler implements ApiArea {
    private final Store mStore;

    public MedicalRecordHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/MedicalRecord/Get", this::get);
    }

    private Reply get(Call call) {
        JsonObject patient = mStore.find(DoctorServiceHandler.PATIENTS, "UserId", call.param("userId"));
        if (patient == null) {
            return Reply.fail("患者不存在");
        }
        if ("baseInfo".equalsIgnoreCase(call.param("act"))) {
            return Reply.ok(baseInfo(call.userId(), patient));
        }
        return Reply.fail("不支持的查询: " + call.param("act"));
    }

    /** PatientInfoResponse.UserInfo. */
    private JsonObject baseInfo(String doctorUserId, JsonObject patient) {
        String userId = Json.str(patient, "UserId");
        JsonObject info = new JsonObject();
        for (String key : new String[]{"UserId", "LoginName", "UserName", "MobilePhone", "AddressDetail", "DrugAllergy"}) {
            info.addProperty(key, Json.str(patient, key));
        }
        info.addProperty("Sex", Json.str(patient, "Sex"));
        info.addProperty("Age", Json.str(patient, "Age"));
        info.addProperty("Disease", Json.str(patient, "DiseaseName"));
        info.addProperty("CurrentStep", Json.str(patient, "CurrentStep"));
        info.addProperty("UserProvince", Json.str(patient, "UserProvinceName"));
        info.addProperty("City", Json.str(patient, "UserCityName"));
        info.addProperty("UserArea", Json.str(patient, "UserAreaName"));
        JsonObject follow = follow(doctorUserId, userId);
        info.addProperty("ReceiveMsgStatus", follow != null && Json.integer(follow, "ReceiveMsgStatus", 0) == 1);
        JsonArray groups = new JsonArray();
        for (JsonObject group : mStore.findAll(DoctorServiceHandler.GROUPS, "DoctorUserId", doctorUserId)) {
            if (Json.get(group, "PatientIds").getAsJsonArray().toString().contains("\"" + userId + "\"")) {
                JsonObject item = new JsonObject();
                item.addProperty("PatientGroupID", Json.str(group, "PatientGroupID"));
                item.addProperty("PatientGroupName", Json.str(group, "PatientGroupName"));
                groups.add(item);
            }
        }
        info.add("PatientGroups", groups);
        return info;
    }

    /** The doctor's follow of the patient, or null. */
    JsonObject follow(String doctorUserId, String patientUserId) {
        for (JsonObject follow : mStore.findAll(DoctorServiceHandler.FOLLOWS, "DoctorUserId", doctorUserId)) {
            if (patientUserId.equalsIgnoreCase(Json.str(follow, "PatientUserId"))) {
                return follow;
            }
        }
        return null;
    }
}
