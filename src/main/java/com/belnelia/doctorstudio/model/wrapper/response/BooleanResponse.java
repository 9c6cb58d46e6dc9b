/*
 * Response carrying a boxed Boolean result, so Data can hold null as well as true or false.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

public class BooleanResponse extends BaseResponse {
    public Boolean Data;

    /**
     * Builds a debug string from the inherited status fields and Data; a null Data prints as
     * "null".
     */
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
