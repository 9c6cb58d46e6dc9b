// Stand-in for the app's backend (stubs/server): the in-memory store, seeded from the SEEDS files
// (/stubserver/*.json) on the class path. Every top-level array of a seed is a collection of
// JSON objects (Accounts, Doctors, Versions, ...); handlers read and change them, so later reads
// see earlier writes. Verification codes and sessions are kept here too (the server answers each
// request while holding this store's lock).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {
    /** The seed files, one per area of the backend; their collections are merged. */
    public static final String[] SEEDS = {"/stubserver/seed.json", "/stubserver/patients.json",
            "/stubserver/info.json", "/stubserver/orders.json", "/stubserver/requests.json",
            "/stubserver/schedules.json", "/stubserver/treatment.json", "/stubserver/users.json",
            "/stubserver/areas.json", "/stubserver/recipes.json", "/stubserver/chathistory.json",
            "/stubserver/records.json"};

    public static final String ACCOUNTS = "Accounts";
    public static final String DOCTORS = "Doctors";
    public static final String PATIENTS = "Patients";
    public static final String VERSIONS = "Versions";

    private final Map<String, List<JsonObject>> mCollections = new LinkedHashMap<>();
    private final Map<String, String> mSessions = new HashMap<>();
    private final Map<String, String> mVerifyCodes = new HashMap<>();
    private String mAuthCode;
    private final Random mRandom = new SecureRandom();

    public static Store fromSeed() {
        Store store = new Store();
        for (String seed : SEEDS) {
            store.load(read(seed));
        }
        return store;
    }

    private static String read(String resource) {
        InputStream in = Store.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("seed not on the class path: " + resource);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + resource, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void load(String json) {
        for (Map.Entry<String, JsonElement> entry : Json.parseObject(json).entrySet()) {
            if (!entry.getValue().isJsonArray()) {
                continue; // e.g. "_comment"
            }
            List<JsonObject> items = collection(entry.getKey());
            for (JsonElement item : entry.getValue().getAsJsonArray()) {
                if (item.isJsonObject()) {
                    items.add(withDays(item.getAsJsonObject()));
                }
            }
        }
    }

    private static final Pattern DAY = Pattern.compile("\\{today([+-]\\d+)?\\}");

    /** Seeds write dates from the day the store is made: "{today}T09:00:00", "{today-2}T10:00:00". */
    private static JsonObject withDays(JsonObject item) {
        for (Map.Entry<String, JsonElement> field : item.entrySet()) {
            JsonElement value = field.getValue();
            if (value.isJsonObject()) {
                withDays(value.getAsJsonObject());
            }
            if (!value.isJsonPrimitive() || !value.getAsString().contains("{today")) {
                continue;
            }
            Matcher matcher = DAY.matcher(value.getAsString());
            StringBuffer text = new StringBuffer();
            while (matcher.find()) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_MONTH, matcher.group(1) == null ? 0 : Integer.parseInt(matcher.group(1)));
                matcher.appendReplacement(text, new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
            }
            matcher.appendTail(text);
            field.setValue(new JsonPrimitive(text.toString()));
        }
        return item;
    }

    // ---- generic collections ----

    /** The live list of a collection (created empty if the seed has none). */
    public synchronized List<JsonObject> collection(String name) {
        for (Map.Entry<String, List<JsonObject>> entry : mCollections.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        List<JsonObject> items = new ArrayList<>();
        mCollections.put(name, items);
        return items;
    }

    /** The first item whose field equals value (ignoring case), or null. */
    public synchronized JsonObject find(String collection, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject item : collection(collection)) {
            if (value.equalsIgnoreCase(Json.str(item, field))) {
                return item;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> findAll(String collection, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : collection(collection)) {
            if (value != null && value.equalsIgnoreCase(Json.str(item, field))) {
                found.add(item);
            }
        }
        return found;
    }

    public static String newId() {
        return UUID.randomUUID().toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    /** "yyyy-MM-dd" of today, as dates start in the store. */
    public static String today() {
        return now().substring(0, 10);
    }

    // ---- accounts ----

    /** The account whose LoginName or MobilePhone is the given name, or null. */
    public synchronized JsonObject account(String loginNameOrPhone) {
        if (loginNameOrPhone == null || loginNameOrPhone.trim().isEmpty()) {
            return null;
        }
        String name = loginNameOrPhone.trim();
        JsonObject account = find(ACCOUNTS, "LoginName", name);
        return account != null ? account : find(ACCOUNTS, "MobilePhone", name);
    }

    public synchronized JsonObject accountByPhone(String phone) {
        return phone == null ? null : find(ACCOUNTS, "MobilePhone", phone.trim());
    }

    public synchronized JsonObject accountById(String userId) {
        return find(ACCOUNTS, "UserId", userId);
    }

    /** The account's current plain password (the seed and resets keep it unhashed). */
    public synchronized String passwordOf(String loginNameOrPhone) {
        JsonObject account = account(loginNameOrPhone);
        return account == null ? null : Json.str(account, "Password");
    }


    /** The app sends MD5(password) as hex; either letter case is taken. */
    public synchronized boolean checkPassword(JsonObject account, String md5Password) {
        String password = Json.str(account, "Password");
        return password != null && md5Password != null && md5(password).equalsIgnoreCase(md5Password.trim());
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- doctors ----

    /** The live doctor record whose UserID or DoctorID is id, or null. */
    public synchronized JsonObject doctor(String id) {
        JsonObject doctor = find(DOCTORS, "UserID", id);
        return doctor != null ? doctor : find(DOCTORS, "DoctorID", id);
    }

    // ---- patients ----

    /** The live patient record whose UserId is id, or null. */
    public synchronized JsonObject patient(String id) {
        return find(PATIENTS, "UserId", id);
    }

    /** The live item of a users' collection (Patients, Users) whose UserId, else LoginName (the chat id), is id, or null. */
    public synchronized JsonObject user(String collection, String id) {
        JsonObject user = find(collection, "UserId", id);
        return user != null ? user : find(collection, "LoginName", id);
    }

    // ---- app versions ----

    /** The newest version entry for a system code (Constant.TYPE_TUMOR_DOCTOR is 6), or null. */
    public synchronized JsonObject newestVersion(String sysCode) {
        JsonObject newest = null;
        for (JsonObject version : findAll(VERSIONS, "SysCode", sysCode)) {
            if (newest == null || compareVersions(Json.str(version, "VersionNumber"), Json.str(newest, "VersionNumber")) >= 0) {
                newest = version;
            }
        }
        return newest;
    }

    /** Publishes a version, so later update checks for sysCode answer it if it is the newest. */
    public synchronized JsonObject setNewestVersion(String sysCode, String versionNumber, String desc, int needUpdate) {
        JsonObject version = new JsonObject();
        version.addProperty("VersionId", newId());
        version.addProperty("SysCode", sysCode);
        JsonObject old = newestVersion(sysCode);
        version.addProperty("SysName", old == null ? "" : Json.str(old, "SysName"));
        version.addProperty("VersionNumber", versionNumber);
        version.addProperty("VersionDesc", desc);
        version.addProperty("DownloadUrl", "/Download/app-" + versionNumber + ".apk");
        version.addProperty("UpdateTime", now());
        version.add("Remark", null);
        version.add("ModifyBy", null);
        version.addProperty("NeedUpdate", needUpdate);
        collection(VERSIONS).add(version);
        return version;
    }

    /** Compares dotted version numbers part by part as numbers. */
    public static int compareVersions(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- verification codes ----

    /** Makes a new picture code (GetAuthCode); it replaces the one before. */
    public synchronized String newAuthCode() {
        mAuthCode = digits(4);
        return mAuthCode;
    }


    /** True if typed is the current picture code; a matched code is used up. */
    public synchronized boolean useAuthCode(String typed) {
        if (mAuthCode == null || typed == null || !mAuthCode.equalsIgnoreCase(typed.trim())) {
            return false;
        }
        mAuthCode = null;
        return true;
    }

    /** "Sends" a new SMS code to the phone (kept here instead) and returns it. */
    public synchronized String sendVerifyCode(String phone) {
        String code = digits(6);
        mVerifyCodes.put(phone.trim(), code);
        return code;
    }

    public synchronized String lastVerifyCode(String phone) {
        return phone == null ? null : mVerifyCodes.get(phone.trim());
    }

    public synchronized void clearVerifyCode(String phone) {
        mVerifyCodes.remove(phone.trim());
    }

    private String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(mRandom.nextInt(10));
        }
        return code.toString();
    }

    // ---- sessions ----

    public synchronized String openSession(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mSessions.put(token, userId);
        return token;
    }

    /** The user id of a session token, or null. */
    public synchronized String sessionUser(String token) {
        return token == null ? null : mSessions.get(token);
    }

    /** Ends every session (the next call without a new login answers 401). */
    public synchronized void clearSessions() {
        mSessions.clear();
    }
}
