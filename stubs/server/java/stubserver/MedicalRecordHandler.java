// Stand-in for the app's backend (stubs/server): the /api/MedicalRecord area (PatientApi, DoctorApi):
// a patient's record by act ("baseInfo": the profile with the signed-in doctor's alert setting and
// groups for that patient; "courses": the courses with their check pictures), and the record
// timeline (GetDetailForDoctor) built from the patient's records of each type, with its counts.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecordHandler implements ApiArea {
    private final Store mStore;

    public MedicalRecordHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/MedicalRecord/Get", this::get);
        server.route("GET", "/API/MedicalRecord/GetDetailForDoctor", this::timeline);
        server.route("GET", "/API/MedicalRecord/GetDetailForDoctorCount", this::count);
    }

    private Reply get(Call call) {
        JsonObject patient = mStore.patient(call.param("userId"));
        if (patient == null) {
            return Reply.fail("患者不存在");
        }
        if ("baseInfo".equalsIgnoreCase(call.param("act"))) {
            return Reply.ok(baseInfo(call.userId(), patient));
        }
        if ("courses".equalsIgnoreCase(call.param("act"))) {
            return Reply.ok(courses(call, Json.str(patient, "UserId")));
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
        JsonObject follow = DoctorServiceHandler.follow(mStore, doctorUserId, userId);
        info.addProperty("ReceiveMsgStatus", follow != null && Json.integer(follow, "ReceiveMsgStatus", 0) == 1);
        info.add("PatientGroups", DoctorServiceHandler.groups(mStore, doctorUserId, userId));
        return info;
    }

    /** MedicalRecordResponse.MedicalRecord of each course: 化验单 (Type 1) and imaging (2 CT, 3 MRI, 4 超声) of its form. */
    private List<JsonObject> courses(Call call, String userId) {
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject course : mStore.findAll("MedicalCourses", "UserId", userId)) {
            JsonObject item = Json.copy(course);
            JsonArray labs = new JsonArray();
            JsonArray images = new JsonArray();
            JsonObject form = mStore.find(RecordFileHandler.FORMS, "FormId", Json.str(course, "FormId"));
            for (JsonElement file : form == null ? new JsonArray() : form.getAsJsonArray("Files")) {
                int type = Json.integer(file.getAsJsonObject(), "Type", 0);
                JsonObject pic = new JsonObject();
                pic.addProperty("Id", Json.str(file.getAsJsonObject(), "FileUploadid"));
                pic.addProperty("Url", RecordFileHandler.url(call, Json.str(file.getAsJsonObject(), "FilePath")));
                if (type == 1) {
                    labs.add(pic);
                } else if (type >= 2 && type <= 4) {
                    images.add(pic);
                }
            }
            item.add("LaboratoryPics", labs);
            item.add("ImageExaminPics", images);
            courses.add(item);
        }
        return courses;
    }

    /** userId, dtStart, dtEnd, type (-1 all), currentPage, pageSize: a page of the patient's records, newest first. */
    private Reply timeline(Call call) {
        int type = call.intParam("type", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : records(call)) {
            if (type < 0 || type == Json.integer(item, "RecordType", -1)) {
                rows.add(item);
            }
        }
        return Reply.page(rows, call.intParam("currentPage", 1), call.intParam("pageSize", 10));
    }

    /** userId, dtStart, dtEnd: how many records there are in all, then of each RecordType 0..7. */
    private Reply count(Call call) {
        int[] counts = new int[9];
        for (JsonObject item : records(call)) {
            counts[0]++;
            counts[1 + Json.integer(item, "RecordType", 0)]++;
        }
        return Reply.ok(counts);
    }

    /** IllDetailResponse.IllDetail of each of the patient's records dated within dtStart..dtEnd, newest first. */
    private List<JsonObject> records(Call call) {
        String userId = call.param("userId");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject record : mStore.findAll("SymptomRecords", "UserId", userId)) {
            List<String> names = new ArrayList<>();
            for (JsonElement symptom : record.getAsJsonArray("Symptoms")) {
                names.add(Json.str(symptom.getAsJsonObject(), "SymptomName"));
            }
            items.add(item(record, "RecordID", 0, String.join("、", names), "RecordDate"));
        }
        for (JsonObject form : mStore.findAll(RecordFileHandler.FORMS, "UserId", userId)) {
            if ("medicalRecord".equals(Json.str(form, "ModelCode"))) {
                JsonObject item = item(form, "FormId", 1, Json.str(form, "RecordName"), "CreatTime");
                JsonArray files = form.getAsJsonArray("Files");
                item.addProperty("RecordImgUrl", files.size() == 0 ? ""
                        : RecordFileHandler.url(call, Json.str(files.get(0).getAsJsonObject(), "FilePath")));
                items.add(item);
            }
        }
        for (JsonObject apply : mStore.findAll("UserApplies", "UserId", userId)) {
            items.add(item(apply, "ID", 2, Json.str(apply, "DoctorSuggest"), "CreateDateTime"));
        }
        for (JsonObject result : mStore.findAll(RecordDetailHandler.RESULTS, "UserID", userId)) {
            items.add(item(result, "ResultID", 3, Json.str(result, "RecordDescription"), "TestDate"));
        }
        // a description opens by its order's code; its own id is the description the row carries
        for (JsonObject desc : mStore.findAll("DeseaseDescripts", "OwnerID", userId)) {
            items.add(item(desc, "OrderCode", 4, Json.str(desc, "DeseaseDescriptID"), "CreateDateTime"));
        }
        for (JsonObject alarm : mStore.findAll(RecordDetailHandler.ALARMS, "UserID", userId)) {
            items.add(item(alarm, "ID", Json.integer(alarm, "AlarmType", 0) == 0 ? 5 : 6, Json.str(alarm, "SuggestToDoc"), "CreateDateTime"));
        }
        for (JsonObject remark : mStore.findAll(RecordFileHandler.REMARKS, "UserID", userId)) {
            if (Json.integer(remark, "RemarkType", 1) == 0) {
                items.add(item(remark, "ID", 7, Json.str(remark, "RemarkContent"), "CreateDateTime"));
            }
        }
        items.removeIf(item -> !Json.inRange(Json.str(item, "RecordDate"), call.param("dtStart"), call.param("dtEnd")));
        items.sort((a, b) -> Json.str(b, "RecordDate").compareTo(Json.str(a, "RecordDate")));
        return items;
    }

    private static JsonObject item(JsonObject record, String idField, int type, String description, String dateField) {
        JsonObject item = new JsonObject();
        item.addProperty("RecordID", Json.str(record, idField));
        item.addProperty("RecordType", type);
        item.addProperty("RecordDescription", description);
        item.addProperty("RecordImgUrl", "");
        item.addProperty("RecordDate", Json.str(record, dateField));
        return item;
    }
}
