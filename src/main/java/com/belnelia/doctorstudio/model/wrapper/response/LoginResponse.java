/*
 * Login result holding a user id, a login name, a token value and an integer IsPrescription flag.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

public class LoginResponse extends BaseResponse {
    public LoginData Data;

    public static class LoginData {
        public String UserId;
        public String LoginName;
        public String TokenValue;
        public int IsPrescription;
    }
}
