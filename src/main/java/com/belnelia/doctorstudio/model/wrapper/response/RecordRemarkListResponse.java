/*
 * Carries a list of RecordRemark entries in Data, for replies that return several remarks.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import com.belnelia.doctorstudio.model.entities.RecordRemark;

import java.util.List;

public class RecordRemarkListResponse extends BaseResponse {

    public List<RecordRemark> Data;

}
