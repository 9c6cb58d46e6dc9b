// Stand-in for the app's backend (stubs/server): the /API/SupDoctor area (DoctorApi): the doctor's
// own profile.
package stubserver;

import com.google.gson.JsonObject;

public class SupDoctorHandler implements ApiArea {
    private final Store mStore;

    public SupDoctorHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/API/SupDoctor/GetDoctorById", this::getDoctorById);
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
