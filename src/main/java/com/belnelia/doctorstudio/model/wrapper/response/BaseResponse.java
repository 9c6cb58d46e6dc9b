/*
 * Common success flag, error message and paging counts that most response classes here inherit.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

public class BaseResponse {
    public boolean IsSuccess;
    public String ErrorMsg;
    public int RecordsCount;
    public int PagesCount;

}
