/*
 * Request body wrapping one UpdateConsultInfo in the Data field, assigned by the constructor.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

import com.belnelia.doctorstudio.model.entities.UpdateConsultInfo;

/**
 * @desc 编辑/添加 会诊记录请求体
 */

public class UpdateConsultInfoBody extends BaseBody {
    public UpdateConsultInfoBody(UpdateConsultInfo data) {
        Data = data;
    }

    public UpdateConsultInfo Data;
}
