package com.belnelia.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * 本地保存的聊天联系人, one row per chat (hx) id
 */
@Entity
public class Patient {
    @Id
    private Long id;
    @Unique
    private String hxId;
    private String userId;
    private String avatar;
    private String userName;

    @Generated
    public Patient(Long id, String hxId, String userId, String avatar, String userName) {
        this.id = id;
        this.hxId = hxId;
        this.userId = userId;
        this.avatar = avatar;
        this.userName = userName;
    }

    @Generated
    public Patient() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHxId() {
        return this.hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
