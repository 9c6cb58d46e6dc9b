// Stand-in for the app's backend (stubs/server): the /API/SupDoctor area (DoctorApi): the doctor's
// own profile and the changes to it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class SupDoctorHandler implements ApiArea {
    private final Store mStore;

    public SupDoctorHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/API/SupDoctor/GetDoctorById", this::getDoctorById);
        server.route("POST", "/API/SupDoctor", this::update);
    }

    /**
     * {Data: {...}}: the signed-in doctor's DoctorInfo fields that Data carries (OnlineStatus,
     * CommonContact, DocDescrip, ...) take their new values; the ids stay.
     */
    private Reply update(Call call) {
        JsonObject doctor = mStore.doctor(call.userId());
        JsonObject data = Json.object(call.json(), "Data");
        if (doctor == null || data == null) {
            return Reply.fail("修改失败");
        }
        for (Map.Entry<String, JsonElement> field : data.entrySet()) {
            String name = existingName(doctor, field.getKey());
            if (!name.equalsIgnoreCase("DoctorID") && !name.equalsIgnoreCase("UserID")) {
                doctor.add(name, field.getValue());
            }
        }
        doctor.addProperty("EditUserID", call.userId());
        doctor.addProperty("EditTime", Store.now());
        return Reply.ok("修改成功");
    }

    /** The record's own spelling of a field name (the app's bodies may spell it in another case). */
    private static String existingName(JsonObject record, String name) {
        for (String key : record.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                return key;
            }
        }
        return name;
    }

    /** DocInfoResponse.DoctorInfo of the first id (ids may come comma-joined; UserID or DoctorID). */
    private Reply getDoctorById(Call call) {
        for (String id : call.param("id", "").split(",")) {
            JsonObject doctor = mStore.doctor(id.trim());
            if (doctor != null) {
                JsonObject data = Json.copy(doctor);
                JsonObject account = mStore.accountById(Json.str(doctor, "UserID"));
                if (account != null) {
                    data.addProperty("LoginName", Json.str(account, "LoginName"));
                    data.addProperty("MobilePhone", Json.str(account, "MobilePhone"));
                }
                return Reply.ok(data);
            }
        }
        return Reply.fail("医生不存在");
    }
}
