/*
 * Stand-alone response with Msg, an integer Status and string Data; it does not extend
 * BaseResponse.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

public class IsExistsPhoneResponse {
    public String Msg;
    public int Status;
    public String Data;
}
