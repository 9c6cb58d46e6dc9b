/*
 * Carries a single RecordRemark in Data; the list form is RecordRemarkListResponse.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import com.belnelia.doctorstudio.model.entities.RecordRemark;

public class RecordRemarkResponse extends BaseResponse {

    public RecordRemark Data;

}
