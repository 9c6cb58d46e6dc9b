// Stand-in for the app's backend (stubs/server): one request as the handlers see it: path,
// query (and form) parameters with case-insensitive names, the body, and the session's user.
package stubserver;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Call {
    private final String mPath;
    private final Map<String, List<String>> mParams = new LinkedHashMap<>();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final byte[] mBytes;
    private final String mBody;
    private final String mUserId;
    private JsonObject mJson;

    public Call(String path, String rawQuery, Map<String, String> headers, byte[] body, String userId) {
        mPath = path;
        mBytes = body == null ? new byte[0] : body;
        mBody = new String(mBytes, StandardCharsets.UTF_8);
        mUserId = userId;
        for (Map.Entry<String, String> header : headers.entrySet()) {
            mHeaders.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue());
        }
        parseParams(rawQuery);
        String type = header("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            parseParams(mBody);
        }
    }

    private void parseParams(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            String key = name.toLowerCase(Locale.ROOT);
            List<String> values = mParams.get(key);
            if (values == null) {
                values = new ArrayList<>();
                mParams.put(key, values);
            }
            values.add(value);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** The path with repeated slashes folded, in the case the app sent it. */
    public String path() {
        return mPath;
    }

    public String header(String name) {
        return mHeaders.get(name.toLowerCase(Locale.ROOT));
    }

    public String param(String name) {
        List<String> values = mParams.get(name.toLowerCase(Locale.ROOT));
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String param(String name, String def) {
        String value = param(name);
        return value == null ? def : value;
    }

    public int intParam(String name, int def) {
        String value = param(name);
        if (value == null || value.trim().isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean boolParam(String name, boolean def) {
        String value = param(name);
        if (value == null || value.trim().isEmpty()) {
            return def;
        }
        return "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }

    /** The raw body (e.g. a multipart upload). */
    public byte[] bodyBytes() {
        return mBytes;
    }

    /** The body as a JSON object (an empty one when there is no body). */
    public JsonObject json() {
        if (mJson == null) {
            mJson = Json.parseObject(mBody);
        }
        return mJson;
    }

    public String bodyStr(String key) {
        return Json.str(json(), key);
    }

    /** The signed-in user's id, or null without a valid session cookie. */
    public String userId() {
        return mUserId;
    }

}
