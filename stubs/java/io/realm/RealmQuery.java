// Stand-in for Realm's RealmQuery: field conditions over the rows a Realm keeps for one class.
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm mRealm;
    private final Class<E> mClazz;
    private final List<String> mFields = new ArrayList<>();
    private final List<String> mValues = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        mRealm = realm;
        mClazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        mFields.add(fieldName);
        mValues.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (JsonObject row : mRealm.rows(mClazz)) {
            if (matches(row)) {
                found.add(mRealm.toObject(row, mClazz));
            }
        }
        return new RealmResults<>(found);
    }

    private boolean matches(JsonObject row) {
        for (int i = 0; i < mFields.size(); i++) {
            JsonElement element = row.get(mFields.get(i));
            String value = mValues.get(i);
            boolean isNull = element == null || element.isJsonNull();
            // Numbers and booleans match by their text (5 equals "5"), and a missing field acts as
            // null; the library throws for both.
            if (value == null ? !isNull : isNull || !element.isJsonPrimitive() || !value.equals(element.getAsString())) {
                return false;
            }
        }
        return true;
    }
}
