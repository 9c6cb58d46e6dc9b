// Stand-in for the app's backend (stubs/server): the /HPN area (SMS codes). The code is not sent
// anywhere; the store keeps it (Store.lastVerifyCode).
package stubserver;

public class HpnHandler implements ApiArea {
    private final Store mStore;

    public HpnHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.open("GET", "/HPN/sendForgetVerCode", this::sendForgetVerCode);
    }

    /** phone and vercode (the picture code the user typed); the app toasts ErrorMsg on success. */
    private Reply sendForgetVerCode(Call call) {
        String phone = call.param("phone");
        if (mStore.accountByPhone(phone) == null) {
            return Reply.fail("该手机未注册");
        }
        if (!mStore.useAuthCode(call.param("vercode"))) {
            return Reply.fail("图片验证码错误");
        }
        mStore.sendVerifyCode(phone);
        return Reply.ok(null, "验证码已发送");
    }
}
