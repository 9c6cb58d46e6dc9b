/*
 * Request body that wraps a single DocSchedule in the Data field, set by the constructor.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

import com.belnelia.doctorstudio.model.entities.DocSchedule;

/**
 * @desc 医生添加排班请求体
 */

public class AddDocScheduleBody {
    public AddDocScheduleBody(DocSchedule data) {
        Data = data;
    }

    public DocSchedule Data;
}
