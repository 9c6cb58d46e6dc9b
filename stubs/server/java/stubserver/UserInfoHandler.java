// Stand-in for the app's backend (stubs/server): the /API/UserInfo area (DoctorApi): a user's
// profile, found among the patients and the other users (Users: customer service).
package stubserver;

import com.google.gson.JsonObject;

public class UserInfoHandler implements ApiArea {
    static final String USERS = "Users";

    private final Store mStore;

    public UserInfoHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/API/UserInfo/GetUserInfo", this::userInfo);
    }

    /** userId: a UserId or a LoginName (chat id); UserInfoResponse.UserInfoData. */
    private Reply userInfo(Call call) {
        String id = call.param("userId");
        for (String collection : new String[]{DoctorServiceHandler.PATIENTS, USERS}) {
            JsonObject user = mStore.find(collection, "UserId", id);
            if (user == null) {
                user = mStore.find(collection, "LoginName", id);
            }
            if (user != null) {
                return Reply.ok(Json.copy(user));
            }
        }
        return Reply.fail("用户不存在");
    }
}
