package com.belnelia.database;

import com.belnelia.doctorstudio.model.wrapper.Areas;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.NotNull;

import java.io.Serializable;

/**
 * 地区: 县/镇
 */
@Entity
public class Town implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private Long AreaId;
    private String AreaName;
    @NotNull
    private long ParentId;

    @Keep
    public Town(Areas.Area area) {
        this.AreaId = area.AreaId;
        this.AreaName = area.AreaName;
        this.ParentId = area.ParentId;
    }

    @Generated
    public Town(Long AreaId, String AreaName, long ParentId) {
        this.AreaId = AreaId;
        this.AreaName = AreaName;
        this.ParentId = ParentId;
    }

    @Generated
    public Town() {
    }

    public Long getAreaId() {
        return this.AreaId;
    }

    public void setAreaId(Long AreaId) {
        this.AreaId = AreaId;
    }

    public String getAreaName() {
        return this.AreaName;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public long getParentId() {
        return this.ParentId;
    }

    public void setParentId(long ParentId) {
        this.ParentId = ParentId;
    }
}
