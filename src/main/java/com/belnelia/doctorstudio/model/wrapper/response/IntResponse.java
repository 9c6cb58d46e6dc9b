/*
 * Response whose Data is a primitive int, so it reads 0 until a value is set.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

public class IntResponse extends BaseResponse {
    public int Data;

    /**
     * Debug string built from the inherited status fields and Data.
     */
    @Override
    public String toString() {
        return "IntResponse{" +
                "IsSuccess=" + IsSuccess +
                ", ErrorMsg='" + ErrorMsg +
                ", RecordsCount=" + RecordsCount +
                ", PagesCount=" + PagesCount +
                ", Data='" + Data +
                '}';
    }
}
