/*
 * Holds a list of Area records, each an id, a name and a parent id.
 */
package com.belnelia.doctorstudio.model.wrapper;

import java.util.List;

/**
 * @desc 地区信息
 */

public class Areas {

    public List<Area> Data;

    public static class Area {
        public long AreaId;
        public String AreaName;
        public long ParentId;
    }
}
