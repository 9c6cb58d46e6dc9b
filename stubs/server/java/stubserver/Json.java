// Stand-in for the app's backend (stubs/server): Gson and small JSON helpers, and the text, money and
// date checks the handlers share. Field names are read case-insensitively, as the backend's model
// binding does.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Json {
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    public static JsonObject parseObject(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** The member named key, matched case-insensitively; null if absent. */
    public static JsonElement get(JsonObject obj, String key) {
        if (obj == null) {
            return null;
        }
        if (obj.has(key)) {
            return obj.get(key);
        }
        for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(key)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static String str(JsonObject obj, String key) {
        JsonElement value = get(obj, key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The member named key if it is an object, else null. */
    public static JsonObject object(JsonObject obj, String key) {
        JsonElement value = get(obj, key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    /** The member named key as a list of strings if it is an array, else an empty list. */
    public static List<String> ids(JsonObject obj, String key) {
        List<String> ids = new ArrayList<>();
        JsonElement list = get(obj, key);
        if (list != null && list.isJsonArray()) {
            for (JsonElement id : list.getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    public static int integer(JsonObject obj, String key, int def) {
        String value = str(obj, key);
        if (value == null) {
            return def;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return "true".equalsIgnoreCase(value) ? 1 : "false".equalsIgnoreCase(value) ? 0 : def;
        }
    }

    /** True if the date part of dateTime lies within [start, end] ("yyyy-MM-dd"; an empty bound is open). */
    public static boolean inRange(String dateTime, String start, String end) {
        if (dateTime == null) {
            return false;
        }
        String day = dateTime.length() > 10 ? dateTime.substring(0, 10) : dateTime;
        return (isEmpty(start) || day.compareTo(start.trim()) >= 0) && (isEmpty(end) || day.compareTo(end.trim()) <= 0);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static double number(JsonObject obj, String key) {
        String value = str(obj, key);
        return value == null ? 0 : Double.parseDouble(value);
    }

    public static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    public static JsonObject copy(JsonObject obj) {
        return obj == null ? null : obj.deepCopy();
    }
}
