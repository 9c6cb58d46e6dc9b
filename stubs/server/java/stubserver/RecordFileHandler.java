// Stand-in for the app's backend (stubs/server): the files of the patients' records (DoctorApi
// getAttachmentFile, PatientApi getConditionImage) and the remarks on them (UserRecordRemark; a
// remark of RemarkType 0 is a doctor's log). The pictures that records name under /RecordFiles/ are
// served too, each drawn as a plain solid PNG.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class RecordFileHandler implements ApiArea {
    static final String FORMS = "RecordFiles";
    static final String REMARKS = "RecordRemarks";
    private static final Pattern PICTURE = Pattern.compile("/RecordFiles/[\\w.-]+\\.png");

    private final Store mStore;

    public RecordFileHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/Api/PatientFile/GetAttachFile", this::attachments);
        server.route("GET", "/api/Upload/GetImgList", this::images);
        server.route("GET", "/API/UserRecordRemark/GetList", this::remarks);
        server.route("GET", "/API/UserRecordRemark/Get", this::remark);
        server.route("POST", "/API/UserRecordRemark", this::addRemark);
        // image loaders send no session cookie
        String records = Json.GSON.toJson(mStore.collection(FORMS)) + Json.GSON.toJson(mStore.collection(RecordDetailHandler.ALARMS));
        Matcher picture = PICTURE.matcher(records);
        while (picture.find()) {
            server.open("GET", picture.group(), this::picture);
        }
    }

    /** The address the app loads a stored path from: this server, as the app reached it. */
    static String url(Call call, String path) {
        return path == null || path.isEmpty() ? "" : "http://" + call.header("Host") + path;
    }

    /** formId, type: Attachment of each file of that type in the form. */
    private Reply attachments(Call call) {
        List<JsonObject> files = files(call, call.param("formId"), call.param("type"));
        return files == null ? Reply.fail("资料不存在") : Reply.ok(files);
    }

    /** ModelCode (empty for any), FormID, type (optional): a bare array of ConditionImage. */
    private Reply images(Call call) {
        JsonObject form = mStore.find(FORMS, "FormId", call.param("FormID"));
        String modelCode = call.param("ModelCode");
        List<JsonObject> files = form == null || (!Json.isEmpty(modelCode) && !modelCode.equals(Json.str(form, "ModelCode")))
                ? new ArrayList<>() : files(call, call.param("FormID"), call.param("type"));
        return Reply.json(200, Reply.toTree(files));
    }

    /** The form's files (of the given Type unless it is empty) as the app reads them, or null if there is no such form. */
    private List<JsonObject> files(Call call, String formId, String type) {
        JsonObject form = mStore.find(FORMS, "FormId", formId);
        if (form == null) {
            return null;
        }
        List<JsonObject> files = new ArrayList<>();
        for (JsonElement element : form.getAsJsonArray("Files")) {
            JsonObject file = element.getAsJsonObject();
            if (Json.isEmpty(type) || type.trim().equals(Json.str(file, "Type"))) {
                JsonObject item = Json.copy(file);
                item.addProperty("FormId", formId);
                item.addProperty("ModelCode", Json.str(form, "ModelCode"));
                item.addProperty("RecordName", Json.str(form, "RecordName"));
                item.addProperty("CreatTime", Json.str(form, "CreatTime"));
                item.addProperty("FilePath", url(call, Json.str(file, "FilePath")));
                files.add(item);
            }
        }
        return files;
    }

    /** fileID, userId: the remarks on that file, newest first. */
    private Reply remarks(Call call) {
        List<JsonObject> remarks = new ArrayList<>();
        for (JsonObject remark : mStore.findAll(REMARKS, "FileID", call.param("fileID"))) {
            if (Json.isEmpty(call.param("userId")) || call.param("userId").equalsIgnoreCase(Json.str(remark, "UserID"))) {
                remarks.add(withNames(remark));
            }
        }
        remarks.sort((a, b) -> Json.str(b, "CreateDateTime").compareTo(Json.str(a, "CreateDateTime")));
        return Reply.ok(remarks);
    }

    /** trackingID: one remark (a doctor's log). */
    private Reply remark(Call call) {
        JsonObject remark = mStore.find(REMARKS, "ID", call.param("trackingID"));
        return remark == null ? Reply.fail("记录不存在") : Reply.ok(withNames(remark));
    }

    private JsonObject withNames(JsonObject remark) {
        JsonObject item = Json.copy(remark);
        JsonObject doctor = mStore.doctor(Json.str(remark, "DoctorID"));
        JsonObject patient = mStore.patient(Json.str(remark, "UserID"));
        item.addProperty("DoctorName", doctor == null ? "" : Json.str(doctor, "DocName"));
        item.addProperty("UserName", patient == null ? "" : Json.str(patient, "UserName"));
        return item;
    }

    /** RecordRemarkBody: a remark on a file (RemarkType 1) or a doctor's log (RemarkType 0) for the patient UserID. */
    private Reply addRemark(Call call) {
        JsonObject body = Json.object(call.json(), "Data");
        if (body == null) {
            return Reply.fail("参数错误");
        }
        if (mStore.patient(Json.str(body, "UserID")) == null) {
            return Reply.fail("患者不存在");
        }
        if (Json.isEmpty(Json.str(body, "RemarkContent"))) {
            return Reply.fail("内容不能为空");
        }
        JsonObject remark = new JsonObject();
        remark.addProperty("ID", Store.newId());
        remark.addProperty("UserID", Json.str(body, "UserID"));
        remark.addProperty("DoctorID", Json.isEmpty(Json.str(body, "DoctorID")) ? call.userId() : Json.str(body, "DoctorID"));
        remark.addProperty("FileID", Json.str(body, "FileID"));
        remark.addProperty("RemarkType", Json.integer(body, "RemarkType", 1));
        remark.addProperty("RemarkContent", Json.str(body, "RemarkContent"));
        remark.addProperty("CreateDateTime", Store.now());
        mStore.collection(REMARKS).add(remark);
        return Reply.ok(true);
    }

    /** A small solid picture whose colour follows its name. */
    private Reply picture(Call call) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((call.path().hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new Reply(200, "image/png", out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
