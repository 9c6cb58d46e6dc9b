/*
 * Carries a bare string in Data. toString prints it together with the inherited IsSuccess,
 * ErrorMsg, RecordsCount and PagesCount fields.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

public class StringResponse extends BaseResponse {

    public String Data;

    @Override
    public String toString() {
        return "StringResponse{" +
                "IsSuccess=" + IsSuccess +
                ", ErrorMsg='" + ErrorMsg +
                ", RecordsCount=" + RecordsCount +
                ", PagesCount=" + PagesCount +
                ", Data='" + Data +
                '}';
    }
}
