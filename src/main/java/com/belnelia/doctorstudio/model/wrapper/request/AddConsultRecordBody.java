/*
 * Request body wrapping a single ConsultRecord in its Data field, assigned by the constructor.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

import com.belnelia.doctorstudio.model.entities.ConsultRecord;

/**
 * @desc 添加会诊记录
 */

public class AddConsultRecordBody extends BaseBody {


    public ConsultRecord Data;


    public AddConsultRecordBody(ConsultRecord data) {
        Data = data;
    }
}
