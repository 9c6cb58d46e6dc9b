/*
 * Registration request body holding a login name, a password and its confirmation, a phone number,
 * a verification code, an email and a numeric user type, plus optional PatientInfo and UserName.
 * The seven-argument constructor takes the type explicitly. The six-argument one fixes it to 6.
 * The no-arg one leaves every field unset, with UserType at 0. PatientInfo and UserName are never
 * set by a constructor, so callers assign them after building the body.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

/**
 * @desc 注册接口请求体
 */

public class RegisterBody extends BaseBody {
    ///////////////////////////////////////////////////////////////////////////
    // 成员变量
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 登陆名
     */
    public String LoginName;

    /**
     * 登陆密码
     */
    public String LoginPwd;

    /**
     * 确认密码
     */
    public String ConfirmLoginPwd;

    /**
     * 手机号码
     */
    public String MobilePhone;

    /**
     * 验证码
     */
    public String Vercode;

    /**
     * 邮箱
     */
    public String Email;

    /**
     * 用户类型（1:运营类人员, 2:医助（助理）, 3:医生, 4:系统管理员, 5:客服, 6.患者）
     */
    public int UserType;


    /**
     * 个人信息（选填）
     */
    // 用户类型为6（患者）时，可填写下列信息，其余用户类型无须填
    public PatientInfoEntity PatientInfo;


    /**
     * Has no constructor parameter, so it stays null unless assigned directly.
     */
    public String UserName;

    public RegisterBody(String loginName,
                        String loginPwd,
                        String confirmLoginPwd,
                        String mobilePhone,
                        String vercode,
                        String email,
                        int userType) {
        // Neither constructor compares LoginPwd with ConfirmLoginPwd; both are stored as given,
        // and checking that they match is left to the caller or the server.
        LoginName = loginName;
        LoginPwd = loginPwd;
        ConfirmLoginPwd = confirmLoginPwd;
        MobilePhone = mobilePhone;
        Vercode = vercode;
        Email = email;
        // Taken as given, with no check against the documented range of 1 to 6.
        UserType = userType;
    }

    public RegisterBody(String loginName,
                        String loginPwd,
                        String confirmLoginPwd,
                        String mobilePhone,
                        String vercode,
                        String email) {
        LoginName = loginName;
        LoginPwd = loginPwd;
        ConfirmLoginPwd = confirmLoginPwd;
        MobilePhone = mobilePhone;
        Vercode = vercode;
        Email = email;
        // The type is fixed to 6 here, while PatientInfo still stays null until assigned
        // separately.
        UserType = 6;
    }

    /**
     * Leaves UserType at 0, which lies outside the documented range of 1 to 6, and every string
     * field null, for setting field by field.
     */
    public RegisterBody() {

    }

    /**
     * Covers only the seven constructor-set fields, so UserName and PatientInfo never appear in
     * the text. For example, a body built with the six-argument constructor ends with ",
     * UserType=6}".
     */
    @Override
    public String toString() {
        return "RegisterBody{" +
                "LoginName='" + LoginName + '\'' +
                ", LoginPwd='" + LoginPwd + '\'' +
                ", ConfirmLoginPwd='" + ConfirmLoginPwd + '\'' +
                ", MobilePhone='" + MobilePhone + '\'' +
                ", Vercode='" + Vercode + '\'' +
                ", Email='" + Email + '\'' +
                ", UserType=" + UserType +
                '}';
    }

    ///////////////////////////////////////////////////////////////////////////
    // 内部类
    ///////////////////////////////////////////////////////////////////////////
    public static class PatientInfoEntity {
        /**
         * 用户名
         */
        public String USERNAME;

        /**
         * 用户性别（0:女/1:男）
         */
        public int SEX;

        /**
         * 用户年龄
         */
        public int AGE;

        /**
         * 身份证
         */
        public String IDCARD;

        /**
         * 出生年月
         */
        public String BIRTHDATE;

        /**
         * 所在省份
         */
        public String USERPROVINCE;

        /**
         * 所在城市
         */
        public String CITY;

        /**
         * 所在区/县
         */
        public String USERAREA;

        /**
         * 详细地址
         */
        public String ADDRESSDETAIL;

        /**
         * 疾病
         */
        public String DISEASE;

        /**
         * 是否结婚, 未知/否(未婚)/是[已婚]
         */
        public String ISMARRYED;

        /**
         * 是否怀孕, 未知/否/是
         */
        public String ISPREGNANT;
    }
}
