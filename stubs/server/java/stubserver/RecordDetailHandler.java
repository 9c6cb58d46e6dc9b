// Stand-in for the app's backend (stubs/server): the details behind the record timeline's rows
// (PatientApi, DoctorApi): the patient's own description of the illness (DeseaseDescript), symptom
// feedback (Symptom), the doctor's suggestion (UserApply, GuideLine), answered follow-up papers
// (UserQA), the follow-up plan with its results (DoctorQA) and alarms (Alarm).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class RecordDetailHandler implements ApiArea {
    static final String RESULTS = "QAResults";
    static final String ALARMS = "Alarms";
    private static final String DESCRIPTIONS = "DeseaseDescripts";

    private final Store mStore;

    public RecordDetailHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/DeseaseDescript/Get", this::description);
        server.route("GET", "/API/DeseaseDescript/GetLastDesDescByPatientId", this::lastDescription);
        server.route("GET", "/API/Symptom/GetSymptomRecords", this::symptoms);
        server.route("GET", "/API/UserApply/GetDocSuggest", this::suggestion);
        server.route("GET", "/api/GuideLine/GetDoctorSuggest", this::suggestionWithProducts);
        server.route("GET", "/Api/UserQA/GetResult", this::result);
        server.route("GET", "/Api/UserQA", this::paper);
        server.route("GET", "/Api/DoctorQA", this::plan);
        server.route("GET", "/Api/Alarm", this::alarm);
    }

    /** OrderCode: the description the patient wrote for that order. */
    private Reply description(Call call) {
        JsonObject desc = mStore.find(DESCRIPTIONS, "OrderCode", call.param("OrderCode"));
        return desc == null ? Reply.fail("病情描述不存在") : Reply.ok(desc);
    }

    /** patientId, doctorId: the patient's newest description for an order of that doctor. */
    private Reply lastDescription(Call call) {
        JsonObject last = null;
        for (JsonObject desc : mStore.findAll(DESCRIPTIONS, "OwnerID", call.param("patientId"))) {
            JsonObject order = mStore.find(DoctorOrderHandler.ORDERS, "OrderCode", Json.str(desc, "OrderCode"));
            if (order != null && String.valueOf(call.param("doctorId")).equalsIgnoreCase(Json.str(order, "DoctorUserId"))
                    && (last == null || Json.str(desc, "CreateDateTime").compareTo(Json.str(last, "CreateDateTime")) > 0)) {
                last = desc;
            }
        }
        return last == null ? Reply.fail("病情描述不存在") : Reply.ok(last);
    }

    /** Id: SymptomFeedback of each symptom of one feedback record. */
    private Reply symptoms(Call call) {
        JsonObject record = mStore.find("SymptomRecords", "RecordID", call.param("Id"));
        if (record == null) {
            return Reply.fail("症状反馈不存在");
        }
        JsonArray symptoms = new JsonArray();
        for (JsonElement element : record.getAsJsonArray("Symptoms")) {
            JsonObject symptom = Json.copy(element.getAsJsonObject());
            symptom.addProperty("SymptomDate", Json.str(record, "RecordDate"));
            symptom.addProperty("UserId", Json.str(record, "UserId"));
            symptoms.add(symptom);
        }
        return Reply.ok(symptoms);
    }

    /** ID: the text of one suggestion. */
    private Reply suggestion(Call call) {
        JsonObject apply = mStore.find("UserApplies", "ID", call.param("ID"));
        return apply == null ? Reply.fail("建议不存在") : Reply.ok(Json.str(apply, "DoctorSuggest"));
    }

    /** ID: the suggestion with its products, under Data alone (no envelope). */
    private Reply suggestionWithProducts(Call call) {
        JsonObject data = new JsonObject();
        data.add("Data", Json.copy(mStore.find("UserApplies", "ID", call.param("ID"))));
        return Reply.json(200, data);
    }

    /** resultID: QASingleResult, the paper's score and result without its answers. */
    private Reply result(Call call) {
        JsonObject result = Json.copy(mStore.find(RESULTS, "ResultID", call.param("resultID")));
        if (result == null) {
            return Reply.fail("问卷结果不存在");
        }
        result.remove("ChapterList");
        return Reply.ok(result);
    }

    /** resultId: FollowQuestion, the answered paper. */
    private Reply paper(Call call) {
        JsonObject result = mStore.find(RESULTS, "ResultID", call.param("resultId"));
        return result == null ? Reply.fail("问卷不存在") : Reply.ok(result);
    }

    /** userId: the patient's follow-up plan, each step with the results of the paper it names. */
    private Reply plan(Call call) {
        JsonObject plan = Json.copy(mStore.find("Solutions", "OwnerID", call.param("userId")));
        if (plan == null) {
            return Reply.fail("暂无随访计划");
        }
        for (JsonElement element : plan.getAsJsonArray("StepList")) {
            JsonObject step = element.getAsJsonObject();
            JsonArray results = new JsonArray();
            for (JsonObject result : mStore.findAll(RESULTS, "UserID", call.param("userId"))) {
                if (Json.str(result, "TestpaperID").equalsIgnoreCase(Json.str(step, "EntityID"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("Result", Json.str(result, "TestResult"));
                    item.addProperty("TestDate", Json.str(result, "TestDate"));
                    item.addProperty("TotolScore", Json.str(result, "TestScore"));
                    results.add(item);
                }
            }
            step.add("DocQATResults", results);
        }
        return Reply.ok(plan);
    }

    /** alarmID: AlertEntity, with its pictures' addresses and the result of the paper it is about. */
    private Reply alarm(Call call) {
        JsonObject alarm = Json.copy(mStore.find(ALARMS, "ID", call.param("alarmID")));
        if (alarm == null) {
            return Reply.fail("告警不存在");
        }
        JsonArray pictures = new JsonArray();
        JsonElement list = Json.get(alarm, "AlarmPicList");
        for (JsonElement element : list == null ? new JsonArray() : list.getAsJsonArray()) {
            JsonObject picture = element.getAsJsonObject();
            picture.addProperty("PicUrl", RecordFileHandler.url(call, Json.str(picture, "PicUrl")));
            pictures.add(picture);
        }
        alarm.add("AlarmPicList", pictures);
        JsonObject result = mStore.find(RESULTS, "ResultID", Json.str(alarm, "ResultID"));
        if (result != null) {
            JsonObject paper = new JsonObject();
            paper.addProperty("IsAlert", true);
            for (String key : new String[]{"ResultID", "TestPaperName", "TestResult", "TestScore"}) {
                paper.add(key, Json.get(result, key));
            }
            alarm.add("TestPaperResult", paper);
        }
        return Reply.ok(alarm);
    }
}
