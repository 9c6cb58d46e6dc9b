// Stand-in for the app's backend (stubs/server): the /API/UserInfo area (DoctorApi, PatientApi): a
// user's profile, found among the patients and the other users (Users: customer service), and the
// patients a doctor registers, who join the doctor's patients and chosen groups.
package stubserver;

import com.google.gson.JsonObject;

public class UserInfoHandler implements ApiArea {
    static final String USERS = "Users";
    static final String AREAS = "Areas";

    private final Store mStore;

    public UserInfoHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/API/UserInfo/GetUserInfo", this::userInfo);
        server.route("POST", "/API/UserInfo/AddUserByDoctor", this::addUserByDoctor);
    }

    /** userId: a UserId or a LoginName (chat id); UserInfoResponse.UserInfoData. */
    private Reply userInfo(Call call) {
        String id = call.param("userId");
        for (String collection : new String[]{Store.PATIENTS, USERS}) {
            JsonObject user = mStore.user(collection, id);
            if (user != null) {
                return Reply.ok(Json.copy(user));
            }
        }
        return Reply.fail("用户不存在");
    }

    /**
     * Data {FullName, MobilePhone, Sex "1"/"0", Age, AddressDetail, IsMarryed, IsPregnant,
     * AllErgyhis, GroupIds, UserProvinceName / UserCityName / UserAreaName as area ids}: a new
     * patient (the phone is the chat id), followed by the doctor; StringResponse with the UserId.
     */
    private Reply addUserByDoctor(Call call) {
        JsonObject data = Json.object(call.json(), "Data");
        String name = Json.str(data, "FullName");
        String phone = Json.str(data, "MobilePhone");
        if (name == null || name.trim().isEmpty() || phone == null || phone.trim().isEmpty()) {
            return Reply.fail("请填写姓名和联系电话");
        }
        if (mStore.find(Store.PATIENTS, "MobilePhone", phone.trim()) != null) {
            return Reply.fail("该手机号已注册");
        }
        JsonObject patient = new JsonObject();
        patient.addProperty("UserId", Store.newId());
        patient.addProperty("LoginName", phone.trim());
        patient.addProperty("UserName", name.trim());
        patient.addProperty("MobilePhone", phone.trim());
        patient.addProperty("Sex", Json.integer(data, "Sex", 0));
        patient.addProperty("Age", Json.integer(data, "Age", 0));
        patient.addProperty("UserProvinceName", areaName(Json.str(data, "UserProvinceName")));
        patient.addProperty("UserCityName", areaName(Json.str(data, "UserCityName")));
        patient.addProperty("UserAreaName", areaName(Json.str(data, "UserAreaName")));
        patient.addProperty("AddressDetail", Json.str(data, "AddressDetail"));
        patient.addProperty("IsMarried", "1".equals(Json.str(data, "IsMarryed")));
        patient.addProperty("IsPregnant", "1".equals(Json.str(data, "IsPregnant")));
        patient.addProperty("DrugAllergy", Json.str(data, "AllErgyhis"));
        patient.addProperty("IconPath", "");
        patient.addProperty("DiseaseName", "");
        patient.addProperty("CurrentStep", 0);
        mStore.collection(Store.PATIENTS).add(patient);
        String userId = Json.str(patient, "UserId");
        DoctorServiceHandler.addFollow(mStore, call.userId(), userId);
        for (String groupId : Json.ids(data, "GroupIds")) {
            JsonObject group = mStore.find(DoctorServiceHandler.GROUPS, "PatientGroupID", groupId);
            if (group != null && call.userId().equalsIgnoreCase(Json.str(group, "DoctorUserId"))) {
                DoctorServiceHandler.members(group).add(userId);
            }
        }
        return Reply.ok(userId);
    }

    /** The name of the area with this id (Areas), or the text itself. */
    private String areaName(String id) {
        JsonObject area = mStore.find(AREAS, "AreaId", id);
        return area == null ? id : Json.str(area, "AreaName");
    }
}
