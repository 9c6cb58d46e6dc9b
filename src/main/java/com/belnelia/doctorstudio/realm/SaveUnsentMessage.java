/*
 * Realm model that stores one unsent message text per user. userId is the primary key, so the
 * table holds at most one row for each user.
 */
package com.belnelia.doctorstudio.realm;

import io.realm.RealmObject;
import io.realm.SaveUnsentMessageRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class SaveUnsentMessage extends RealmObject implements SaveUnsentMessageRealmProxyInterface {

    private String msg;

    @PrimaryKey
    private String userId;

    /**
     * The public accessors go through the realmGet$/realmSet$ methods rather than the fields, so
     * Realm's proxy subclass can route them to the stored object.
     */
    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public String getMsg() {
        return realmGet$msg();
    }

    public void setMsg(String msg) {
        realmSet$msg(msg);
    }

    @Override
    public String realmGet$msg() {
        return msg;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$msg(String msg) {
        this.msg = msg;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }
}
