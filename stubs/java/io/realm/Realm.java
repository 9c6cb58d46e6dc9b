// Stand-in for Realm's Realm: keeps objects by primary key, as JSON in a file under the files dir set by init.
package io.realm;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public class Realm {

    private static final String TAG = "Realm";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Gson sGson = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Store> sStores = new HashMap<>();
    private static Context sContext;

    private final Store mStore;
    private boolean mInTransaction;
    private boolean mClosed;

    private Realm(Store store) {
        mStore = store;
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * If init was not called first, sContext is null and this throws NullPointerException; the
     * library instead reports with an IllegalStateException that Realm.init must be called.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (Realm.class) {
            File file = new File(sContext.getFilesDir(), configuration.getRealmFileName());
            String key = file.getAbsolutePath();
            Store store = sStores.get(key);
            if (store == null) {
                store = new Store(file);
                sStores.put(key, store);
            }
            return new Realm(store);
        }
    }

    public boolean isClosed() {
        return mClosed;
    }

    /**
     * Only sets the flag: queries and transactions still run on a closed instance, where the
     * library throws IllegalStateException.
     */
    public void close() {
        mClosed = true;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    // Runs the transaction, then writes the rows to the file.
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        synchronized (mStore) {
            mInTransaction = true;
            try {
                // If execute throws, the exception passes on before save, yet rows it already
                // replaced or added stay in the shared Store and reach the file at the next save;
                // the library cancels the transaction and rolls them back.
                transaction.execute(this);
            } finally {
                mInTransaction = false;
            }
            mStore.save();
        }
    }

    // Inserts the object, or replaces the kept one with the same primary key.
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (!mInTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        Field primaryKey = primaryKeyField(object.getClass());
        if (primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        JsonObject row = sGson.toJsonTree(object).getAsJsonObject();
        JsonElement key = row.get(primaryKey.getName());
        synchronized (mStore) {
            List<JsonObject> table = mStore.table(object.getClass().getName());
            boolean replaced = false;
            for (int i = 0; i < table.size(); i++) {
                if (sameKey(key, table.get(i).get(primaryKey.getName()))) {
                    table.set(i, row);
                    replaced = true;
                    break;
                }
            }
            if (!replaced) {
                table.add(row);
            }
        }
        // The result is a detached Gson copy, so later changes to it are never kept, unlike the
        // library's managed object, which writes changes through within a transaction.
        @SuppressWarnings("unchecked")
        E copy = (E) toObject(row, object.getClass());
        return copy;
    }

    List<JsonObject> rows(Class<? extends RealmObject> clazz) {
        synchronized (mStore) {
            return new ArrayList<>(mStore.table(clazz.getName()));
        }
    }

    <E> E toObject(JsonObject row, Class<E> clazz) {
        return sGson.fromJson(row, clazz);
    }

    private static boolean sameKey(JsonElement a, JsonElement b) {
        boolean aNull = a == null || a.isJsonNull();
        boolean bNull = b == null || b.isJsonNull();
        return aNull || bNull ? aNull && bNull : a.equals(b);
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    // The rows of one Realm file: class name -> rows as JSON objects.
    private static class Store {

        private final File mFile;
        private final Map<String, List<JsonObject>> mTables = new LinkedHashMap<>();

        Store(File file) {
            mFile = file;
            load();
        }

        List<JsonObject> table(String className) {
            List<JsonObject> table = mTables.get(className);
            if (table == null) {
                table = new ArrayList<>();
                mTables.put(className, table);
            }
            return table;
        }

        private void load() {
            if (!mFile.exists()) {
                return;
            }
            try (Reader reader = new InputStreamReader(new FileInputStream(mFile), UTF_8)) {
                JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                    List<JsonObject> rows = table(entry.getKey());
                    for (JsonElement row : entry.getValue().getAsJsonArray()) {
                        rows.add(row.getAsJsonObject());
                    }
                }
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Could not read " + mFile, e);
            }
        }

        void save() {
            JsonObject root = new JsonObject();
            for (Map.Entry<String, List<JsonObject>> entry : mTables.entrySet()) {
                JsonArray rows = new JsonArray();
                for (JsonObject row : entry.getValue()) {
                    rows.add(row);
                }
                root.add(entry.getKey(), rows);
            }
            File tmp = new File(mFile.getPath() + ".tmp");
            try {
                File dir = mFile.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), UTF_8)) {
                    sGson.toJson(root, writer);
                }
                if (!tmp.renameTo(mFile)) {
                    throw new IOException("Could not rename " + tmp + " to " + mFile);
                }
            } catch (IOException e) {
                Log.e(TAG, "Could not write " + mFile, e);
            }
        }
    }
}
