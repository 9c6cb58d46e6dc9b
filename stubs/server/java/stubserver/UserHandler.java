// Stand-in for the app's backend (stubs/server): the /User area (ProfileApi): login, the
// phone-registered check and the password reset.
package stubserver;

import com.google.gson.JsonObject;

public class UserHandler implements ApiArea {
    private final Store mStore;

    public UserHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.open("POST", "/User/UserLogin", this::login);
        server.open("GET", "/User/CheckUserExists", this::checkUserExists);
        server.open("POST", "/User/AppUserResetPwd", this::resetPassword);
    }

    /** LoginBody {LoginName, MD5LoginPwd, IsDoctor}: LoginName is the user name or the phone. */
    private Reply login(Call call) {
        JsonObject account = mStore.account(call.bodyStr("LoginName"));
        if (account == null || !mStore.checkPassword(account, call.bodyStr("MD5LoginPwd"))) {
            return Reply.fail("用户名或密码错误");
        }
        if (Json.integer(call.json(), "IsDoctor", 0) == 1 && Json.integer(account, "IsDoctor", 0) != 1) {
            return Reply.fail("该账号不是医生账号");
        }
        String userId = Json.str(account, "UserId");
        String token = mStore.openSession(userId);
        // LoginResponse.LoginData; LoginName is also the chat (Hyphenate) user name
        JsonObject data = new JsonObject();
        data.addProperty("UserId", userId);
        data.addProperty("LoginName", Json.str(account, "LoginName"));
        data.addProperty("TokenValue", token);
        data.addProperty("IsPrescription", Json.integer(account, "IsPrescription", 0));
        return Reply.ok(data).header("Set-Cookie", StubServer.sessionCookie(token));
    }

    /** IsExistsPhoneResponse {Msg, Status, Data}: Status 1 means the phone is not registered. */
    private Reply checkUserExists(Call call) {
        JsonObject account = mStore.accountByPhone(call.param("phone"));
        JsonObject answer = Reply.envelope(true, "", null, 0, 0);
        answer.addProperty("Msg", account == null ? "该手机未注册" : "该手机已注册");
        answer.addProperty("Status", account == null ? 1 : 0);
        answer.addProperty("Data", account == null ? null : Json.str(account, "LoginName"));
        return Reply.json(200, answer);
    }

    /** ResetPwdBody {MobilePhone, Vercode, LoginPwd, ConfirmLoginPwd}: the code is the one last sent to the phone. */
    private Reply resetPassword(Call call) {
        String phone = call.bodyStr("MobilePhone");
        String code = call.bodyStr("Vercode");
        String password = call.bodyStr("LoginPwd");
        JsonObject account = mStore.accountByPhone(phone);
        if (account == null) {
            return Reply.fail("该手机未注册");
        }
        String sent = mStore.lastVerifyCode(phone);
        if (sent == null) {
            return Reply.fail("请先获取验证码");
        }
        if (code == null || !sent.equals(code.trim())) {
            return Reply.fail("验证码错误");
        }
        if (password == null || password.isEmpty() || !password.equals(call.bodyStr("ConfirmLoginPwd"))) {
            return Reply.fail("两次输入的密码不一致");
        }
        if (password.length() < 6 || password.length() > 16) {
            return Reply.fail("密码长度为6-16位");
        }
        account.addProperty("Password", password);
        mStore.clearVerifyCode(phone);
        return Reply.ok("重置密码成功");
    }
}
