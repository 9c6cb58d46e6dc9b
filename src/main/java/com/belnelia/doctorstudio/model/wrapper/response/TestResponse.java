/*
 * Holds the same five reply fields that StringResponse reads from BaseResponse, with Data as a
 * string. Here they are private fields behind setters and getters, and the class does not extend
 * BaseResponse.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

public class TestResponse {

    private String Data;
    private int PagesCount;
    private int RecordsCount;
    private boolean IsSuccess;
    private String ErrorMsg;

    public void setData(String Data) {
        this.Data = Data;
    }

    public void setPagesCount(int PagesCount) {
        this.PagesCount = PagesCount;
    }

    public void setRecordsCount(int RecordsCount) {
        this.RecordsCount = RecordsCount;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public void setErrorMsg(String ErrorMsg) {
        this.ErrorMsg = ErrorMsg;
    }


    public String getData() {
        return Data;
    }


    public int getPagesCount() {
        return PagesCount;
    }

    public int getRecordsCount() {
        return RecordsCount;
    }

    /**
     * The is prefix is added to the field name as it stands, which gives isIsSuccess.
     */
    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

}
