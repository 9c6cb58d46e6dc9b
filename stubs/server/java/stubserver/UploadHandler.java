// Stand-in for the app's backend (stubs/server): the upload address's /User/SaveUserImage
// (UploadApi): a user's portrait, sent multipart, kept in the store (UploadedFiles) as the user's
// IconPath and served back under the path the answer gives.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadHandler implements ApiArea {
    static final String FILES = "UploadedFiles";
    private static final String SERVE_PATH = "/User/UserImage";
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private final Store mStore;

    public UploadHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("POST", "/User/SaveUserImage", this::save);
        server.open("GET", SERVE_PATH, this::serve);
    }

    /**
     * Parts "file" (the image) and "userId" (Retrofit's converter sends it JSON-quoted): the
     * user's new portrait. UploadPortraitResponse: Data lists the one file kept.
     */
    private Reply save(Call call) {
        Map<String, byte[]> parts = parts(call);
        byte[] image = parts.get("file");
        String userId = parts.containsKey("userId")
                ? Json.GSON.fromJson(new String(parts.get("userId"), StandardCharsets.UTF_8), String.class) : null;
        JsonObject doctor = mStore.doctor(userId);
        if (image == null || image.length == 0 || doctor == null) {
            return Reply.fail("上传失败");
        }
        String id = Store.newId();
        String path = "http://" + call.header("Host") + SERVE_PATH + "?id=" + id;
        JsonObject file = new JsonObject();
        file.addProperty("FormId", userId);
        file.addProperty("FileUploadid", id);
        file.addProperty("FileName", "image.png");
        file.addProperty("FilePath", path);
        file.addProperty("ModelCode", "UserImage");
        file.addProperty("ModelName", "头像");
        JsonObject kept = Json.copy(file);
        kept.addProperty("Content", Base64.getEncoder().encodeToString(image));
        mStore.collection(FILES).add(kept);
        doctor.addProperty("IconPath", path);
        return Reply.ok(new Object[]{file});
    }

    /** ?id: the bytes of a kept file. */
    private Reply serve(Call call) {
        JsonObject file = mStore.find(FILES, "FileUploadid", call.param("id"));
        if (file == null) {
            return Reply.status(404, "文件不存在");
        }
        byte[] bytes = Base64.getDecoder().decode(Json.str(file, "Content"));
        boolean jpeg = bytes.length > 1 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        boolean png = bytes.length > 1 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P';
        return new Reply(200, jpeg ? "image/jpeg" : png ? "image/png" : "application/octet-stream", bytes);
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> parts(Call call) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher boundary = BOUNDARY.matcher(String.valueOf(call.header("Content-Type")));
        if (!boundary.find()) {
            return parts;
        }
        // ISO-8859-1 keeps one char a byte, so the binary parts come back unchanged
        String body = new String(call.bodyBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(headersEnd < 0 ? "" : part.substring(0, headersEnd));
            if (name.find() && part.endsWith("\r\n")) {
                parts.put(name.group(1), part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }
}
