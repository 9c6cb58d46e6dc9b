// Stand-in for the app's backend (stubs/server): an answer, mostly the backend's envelope
// {"IsSuccess","ErrorMsg","RecordsCount","PagesCount","Data"} (ErrorMsg never null).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.AbstractMap;

public class Reply {
    public static final String JSON_TYPE = "application/json; charset=utf-8";

    private final int mStatus;
    private final String mContentType;
    private final byte[] mBody;
    private final List<Map.Entry<String, String>> mHeaders = new ArrayList<>();

    public Reply(int status, String contentType, byte[] body) {
        mStatus = status;
        mContentType = contentType;
        mBody = body;
    }

    public static Reply json(int status, JsonElement json) {
        return new Reply(status, JSON_TYPE, Json.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    public static JsonObject envelope(boolean success, String msg, Object data, int records, int pages) {
        JsonObject obj = new JsonObject();
        obj.addProperty("IsSuccess", success);
        obj.addProperty("ErrorMsg", msg == null ? "" : msg);
        obj.addProperty("RecordsCount", records);
        obj.addProperty("PagesCount", pages);
        obj.add("Data", toTree(data));
        return obj;
    }

    public static JsonElement toTree(Object data) {
        if (data == null) {
            return JsonNull.INSTANCE;
        }
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        return Json.GSON.toJsonTree(data);
    }

    public static Reply ok(Object data) {
        return json(200, envelope(true, "", data, 0, 0));
    }

    /** Success with a message (some screens toast ErrorMsg on success). */
    public static Reply ok(Object data, String msg) {
        return json(200, envelope(true, msg, data, 0, 0));
    }

    public static Reply ok(Object data, int records, int pages) {
        return json(200, envelope(true, "", data, records, pages));
    }

    /** One page of a list: pageIndex counts from 1; pageSize <= 0 gives the whole list. */
    public static Reply page(List<?> all, int pageIndex, int pageSize) {
        int total = all.size();
        if (pageSize <= 0) {
            return ok(all, total, total == 0 ? 0 : 1);
        }
        return ok(slice(all, pageIndex, pageSize), total, (total + pageSize - 1) / pageSize);
    }

    /** The items of page pageIndex (counting from 1) of a list cut into pages of pageSize (at least 1). */
    public static <T> List<T> slice(List<T> all, int pageIndex, int pageSize) {
        int from = Math.min(all.size(), (Math.max(pageIndex, 1) - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        return new ArrayList<>(all.subList(from, to));
    }

    /** A failure the app shows: IsSuccess false with the message. */
    public static Reply fail(String msg) {
        return json(200, envelope(false, msg, null, 0, 0));
    }

    public static Reply status(int status, String msg) {
        return json(status, envelope(false, msg, null, 0, 0));
    }

    public Reply header(String name, String value) {
        mHeaders.add(new AbstractMap.SimpleEntry<>(name, value));
        return this;
    }

    public int status() {
        return mStatus;
    }

    public String contentType() {
        return mContentType;
    }

    public byte[] body() {
        return mBody;
    }

    public List<Map.Entry<String, String>> headers() {
        return mHeaders;
    }
}
