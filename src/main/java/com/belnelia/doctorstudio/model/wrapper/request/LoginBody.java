/*
 * Login request body with a login name, a password field named for an MD5 hash, and a doctor flag.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

/**
 * @desc 封装登陆请求体
 */

public class LoginBody extends BaseBody {


    /**
     * 登陆用户名
     */
    public String LoginName;

    /**
     * 登陆密码（md5）
     */
    public String MD5LoginPwd;

    /**
     * 1: 是医生, 0: 非医生（默认是0）
     */
    public int IsDoctor;


    /**
     * Leaves IsDoctor at 0.
     */
    public LoginBody() {
    }

    /**
     * The password is stored exactly as passed, so any hashing must happen before this call;
     * IsDoctor is forced to 1.
     */
    public LoginBody(String loginName, String pwd) {
        LoginName = loginName;
        MD5LoginPwd = pwd;
        IsDoctor = 1;
    }


}
