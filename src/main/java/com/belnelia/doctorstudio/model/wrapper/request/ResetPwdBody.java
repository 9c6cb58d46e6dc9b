/*
 * Password-reset body holding a phone number, a verification code, the new password and its
 * confirmation.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

/**
 * @desc 重置密码请求体
 */

public class ResetPwdBody extends BaseBody {


    /**
     * The two passwords are stored unchecked, so whether they match is decided elsewhere.
     */
    public ResetPwdBody(String mobilePhone,
                        String vercode,
                        String loginPwd,
                        String confirmLoginPwd) {
        MobilePhone = mobilePhone;
        Vercode = vercode;
        LoginPwd = loginPwd;
        ConfirmLoginPwd = confirmLoginPwd;
    }

    /**
     * Leaves all four fields null so they can be set one by one.
     */
    public ResetPwdBody() {

    }


    public String MobilePhone;
    public String Vercode;
    public String LoginPwd;
    public String ConfirmLoginPwd;
}
