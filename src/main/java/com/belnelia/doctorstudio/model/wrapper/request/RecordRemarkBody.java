/*
 * Request body wrapping a single RecordRemark in the Data field, set by the constructor.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

import com.belnelia.doctorstudio.model.entities.RecordRemark;

/**
 * @desc 会诊记录里面的备注内容
 */

public class RecordRemarkBody {
    public RecordRemark Data;

    public RecordRemarkBody(RecordRemark data) {
        Data = data;
    }

}
