// Stand-in for the app's backend (stubs/server): the /api/DoctorService area (PatientApi,
// DoctorApi): the patients the signed-in doctor follows (follow by scan, search, alert switch,
// unfollow), the doctor's patient groups and their members.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DoctorServiceHandler implements ApiArea {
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
        server.route("GET", "/api/DoctorService/GetPatientByName", this::patientsByName);
        server.route("POST", "/Api/DoctorService/AddPatientToMyFans", this::followByScan);
        server.route("GET", "/API/DoctorService/ChangeReceiveMsgStatus", this::receiveMsgStatus);
        server.route("POST", "/api/DoctorService/DeleteFollowPatient", this::unfollow);
        server.route("POST", "/api/doctorservice/AddPatientGroups", this::addGroup);
        server.route("POST", "/api/doctorservice/ModifyPatientGroups", this::renameGroup);
        server.route("POST", "/api/doctorservice/DeletePatientGroups", this::deleteGroup);
        server.route("GET", "/api/doctorservice/GetPatientByGroupsId", this::groupPatients);
        server.route("POST", "/Api/doctorservice/AddPatientToGroups", this::updateMembers);
        server.route("POST", "/api/doctorservice/AddPatientToGroupList", this::setPatientGroups);
    }

    /** PatientListResponse: MyPatient of each patient the doctor follows. */
    private Reply followPatients(Call call) {
        List<JsonObject> patients = new ArrayList<>();
        for (JsonObject follow : mStore.findAll(FOLLOWS, "DoctorUserId", call.userId())) {
            JsonObject patient = mStore.patient(Json.str(follow, "PatientUserId"));
            if (patient != null) {
                patients.add(listed(patient, follow));
            }
        }
        return Reply.ok(patients);
    }

    /** A followed patient as the doctor's lists show it: under the doctor's remark name, if any. */
    private static JsonObject listed(JsonObject patient, JsonObject follow) {
        JsonObject item = myPatient(patient);
        String remark = Json.str(follow, "RemarkName");
        if (remark != null && !remark.isEmpty()) {
            item.addProperty("UserName", remark);
        }
        return item;
    }

    /** patientName: the followed patients whose name or remark name holds it (all for ""). */
    private Reply patientsByName(Call call) {
        String name = call.param("patientName", "").trim();
        List<JsonObject> patients = new ArrayList<>();
        for (JsonObject follow : mStore.findAll(FOLLOWS, "DoctorUserId", call.userId())) {
            JsonObject patient = mStore.patient(Json.str(follow, "PatientUserId"));
            if (patient != null && (Json.str(patient, "UserName").contains(name)
                    || String.valueOf(Json.str(follow, "RemarkName")).contains(name))) {
                patients.add(listed(patient, follow));
            }
        }
        return Reply.ok(patients);
    }

    /** The doctor's follow of the patient, or null. */
    static JsonObject follow(Store store, String doctorUserId, String patientUserId) {
        for (JsonObject follow : store.findAll(FOLLOWS, "DoctorUserId", doctorUserId)) {
            if (String.valueOf(patientUserId).equalsIgnoreCase(Json.str(follow, "PatientUserId"))) {
                return follow;
            }
        }
        return null;
    }

    /** Starts following a patient: the doctor's alerts on, no remark name. */
    static void addFollow(Store store, String doctorUserId, String patientUserId) {
        JsonObject follow = new JsonObject();
        follow.addProperty("DoctorUserId", doctorUserId);
        follow.addProperty("PatientUserId", patientUserId);
        follow.addProperty("ReceiveMsgStatus", true);
        follow.add("RemarkName", null);
        follow.addProperty("FollowTime", Store.now());
        store.collection(FOLLOWS).add(follow);
    }

    /** patientId (query or body): the scanned patient's UserId or LoginName; the doctor follows them. */
    private Reply followByScan(Call call) {
        String id = call.param("patientId", call.bodyStr("patientId"));
        JsonObject patient = mStore.user(Store.PATIENTS, id);
        if (patient == null) {
            return Reply.fail("患者不存在");
        }
        String patientUserId = Json.str(patient, "UserId");
        if (follow(mStore, call.userId(), patientUserId) != null) {
            return Reply.fail("该患者已在您的患者列表中");
        }
        addFollow(mStore, call.userId(), patientUserId);
        return Reply.ok(patientUserId);
    }

    /** patientId, status "1" or "0": whether the doctor gets the patient's alerts. */
    private Reply receiveMsgStatus(Call call) {
        JsonObject follow = follow(mStore, call.userId(), call.param("patientId"));
        if (follow == null) {
            return Reply.fail("未关注该患者");
        }
        follow.addProperty("ReceiveMsgStatus", "1".equals(call.param("status")));
        return Reply.ok(true);
    }

    /** Form ID, ReasonType (0 death, 1 other), Reason: the doctor stops following the patient. */
    private Reply unfollow(Call call) {
        JsonObject follow = follow(mStore, call.userId(), call.param("ID"));
        if (follow == null) {
            return Reply.fail("未关注该患者");
        }
        mStore.collection(FOLLOWS).remove(follow);
        follow.addProperty("ReasonType", call.param("ReasonType"));
        follow.addProperty("Reason", call.param("Reason"));
        follow.addProperty("UnfollowTime", Store.now());
        mStore.collection("Unfollows").add(follow);
        for (JsonObject group : mStore.findAll(GROUPS, "DoctorUserId", call.userId())) {
            remove(members(group), call.param("ID"));
        }
        return Reply.ok(true);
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

    /** GroupResponse: the doctor's groups, or with patientId those that patient is in. */
    private Reply groups(Call call) {
        return Reply.ok(groups(mStore, call.userId(), call.param("patientId")));
    }

    /** {PatientGroupID, PatientGroupName} of each of the doctor's groups, or with patientId of those that patient is in. */
    static JsonArray groups(Store store, String doctorUserId, String patientId) {
        JsonArray groups = new JsonArray();
        for (JsonObject group : store.findAll(GROUPS, "DoctorUserId", doctorUserId)) {
            if (patientId != null && indexOf(members(group), patientId) < 0) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("PatientGroupID", Json.str(group, "PatientGroupID"));
            item.addProperty("PatientGroupName", Json.str(group, "PatientGroupName"));
            groups.add(item);
        }
        return groups;
    }

    static JsonArray members(JsonObject group) {
        return Json.get(group, "PatientIds").getAsJsonArray();
    }

    private static int indexOf(JsonArray ids, String id) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsString().equalsIgnoreCase(id)) {
                return i;
            }
        }
        return -1;
    }

    private static void remove(JsonArray ids, String id) {
        int index = indexOf(ids, id);
        if (index >= 0) {
            ids.remove(index);
        }
    }

    /** The doctor's group of this id, or null. */
    private JsonObject group(Call call, String groupId) {
        JsonObject group = mStore.find(GROUPS, "PatientGroupID", groupId);
        return group != null && call.userId().equalsIgnoreCase(Json.str(group, "DoctorUserId")) ? group : null;
    }

    /** GROUPNAME: a new empty group; StringResponse with its id. */
    private Reply addGroup(Call call) {
        String name = String.valueOf(call.bodyStr("GROUPNAME")).trim();
        if (name.isEmpty() || "null".equals(name)) {
            return Reply.fail("分组名称不能为空");
        }
        for (JsonObject group : mStore.findAll(GROUPS, "DoctorUserId", call.userId())) {
            if (name.equals(Json.str(group, "PatientGroupName"))) {
                return Reply.fail("\"" + name + "\"已经存在");
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("PatientGroupID", Store.newId());
        group.addProperty("DoctorUserId", call.userId());
        group.addProperty("PatientGroupName", name);
        group.add("PatientIds", new JsonArray());
        mStore.collection(GROUPS).add(group);
        return Reply.ok(Json.str(group, "PatientGroupID"));
    }

    /** PATIENTGROUPID, GROUPNAME: renames the group; BooleanResponse. */
    private Reply renameGroup(Call call) {
        JsonObject group = group(call, call.bodyStr("PATIENTGROUPID"));
        String name = String.valueOf(call.bodyStr("GROUPNAME")).trim();
        if (group == null) {
            return Reply.fail("分组不存在");
        }
        if (name.isEmpty() || "null".equals(name)) {
            return Reply.fail("分组名称不能为空");
        }
        group.addProperty("PatientGroupName", name);
        return Reply.ok(true);
    }

    /** patientGroupId (query or body): deletes the group; its patients stay followed. */
    private Reply deleteGroup(Call call) {
        JsonObject group = group(call, call.param("patientGroupId", call.bodyStr("patientGroupId")));
        if (group == null) {
            return Reply.fail("分组不存在");
        }
        mStore.collection(GROUPS).remove(group);
        return Reply.ok(true);
    }

    /** groupsId: GroupPatientResponse, the group's patients under Data.PatientList. */
    private Reply groupPatients(Call call) {
        JsonObject group = group(call, call.param("groupsId"));
        if (group == null) {
            return Reply.fail("分组不存在");
        }
        JsonArray patients = new JsonArray();
        for (JsonElement id : members(group)) {
            JsonObject patient = mStore.patient(id.getAsString());
            JsonObject follow = follow(mStore, call.userId(), id.getAsString());
            if (patient != null && follow != null) {
                patients.add(listed(patient, follow));
            }
        }
        JsonObject data = new JsonObject();
        data.add("PatientList", patients);
        return Reply.ok(data);
    }

    /** Data {PatientGroupID, AddUserId, DelUserId}: adds followed patients to the group, removes others. */
    private Reply updateMembers(Call call) {
        JsonObject data = Json.object(call.json(), "Data");
        JsonObject group = group(call, Json.str(data, "PatientGroupID"));
        if (group == null) {
            return Reply.fail("分组不存在");
        }
        JsonArray members = members(group);
        for (String id : Json.ids(data, "AddUserId")) {
            if (follow(mStore, call.userId(), id) != null && indexOf(members, id) < 0) {
                members.add(id);
            }
        }
        for (String id : Json.ids(data, "DelUserId")) {
            remove(members, id);
        }
        return Reply.ok(true);
    }

    /** Data {PatientId, RemarkName, GroupsList}: the patient is in exactly these of the doctor's groups. */
    private Reply setPatientGroups(Call call) {
        JsonObject data = Json.object(call.json(), "Data");
        String patientId = Json.str(data, "PatientId");
        JsonObject follow = follow(mStore, call.userId(), patientId);
        if (follow == null) {
            return Reply.fail("未关注该患者");
        }
        List<String> chosen = Json.ids(data, "GroupsList");
        for (JsonObject group : mStore.findAll(GROUPS, "DoctorUserId", call.userId())) {
            boolean in = false;
            for (String id : chosen) {
                in |= id.equalsIgnoreCase(Json.str(group, "PatientGroupID"));
            }
            if (!in) {
                remove(members(group), patientId);
            } else if (indexOf(members(group), patientId) < 0) {
                members(group).add(patientId);
            }
        }
        if (Json.get(data, "RemarkName") != null && !Json.get(data, "RemarkName").isJsonNull()) {
            follow.addProperty("RemarkName", Json.str(data, "RemarkName"));
        }
        return Reply.ok(true);
    }
}
