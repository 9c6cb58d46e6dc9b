/*
 * Generic envelope with the same status and paging fields as BaseResponse, plus a typed Data.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

public class ApiResponse<T> {
    public boolean IsSuccess;
    public String ErrorMsg;
    public int RecordsCount;
    public int PagesCount;
    public T Data;
}
