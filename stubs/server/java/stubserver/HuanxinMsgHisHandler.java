// Stand-in for the app's backend (stubs/server): the /API/HuanxinMsgHis area (DoctorApi): the history
// of the chat messages between two users, kept from the messages the app imports after sending them.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HuanxinMsgHisHandler implements ApiArea {
    public static final String MESSAGES = "ChatMessages";

    private final Store mStore;

    public HuanxinMsgHisHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/API/HuanxinMsgHis/GetMsgHistory", this::history);
        server.route("POST", "/API/HuanxinMsgHis/ImportByStr", this::importMessages);
    }

    /**
     * ChatResponse: the messages between sender and receive (either way), those whose text holds
     * content and whose time lies within dtFrom and dtTo; pageIndex 1 is the newest pageSize, each
     * page oldest first.
     */
    private Reply history(Call call) {
        String sender = call.param("sender");
        String receiver = call.param("receive");
        String content = call.param("content");
        String from = call.param("dtFrom");
        String to = call.param("dtTo");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : mStore.collection(MESSAGES)) {
            String time = String.valueOf(Json.str(message, "MsgTime")).replace('T', ' ');
            String text = Json.str(message, "Msg");
            if (!between(message, sender, receiver) && !between(message, receiver, sender)
                    || !Json.isEmpty(content) && (text == null || !text.contains(content.trim()))
                    || !Json.isEmpty(from) && time.compareTo(from.trim()) < 0
                    || !Json.isEmpty(to) && time.compareTo(to.trim()) > 0) {
                continue;
            }
            found.add(message);
        }
        found.sort((x, y) -> String.valueOf(Json.str(y, "MsgTime")).compareTo(String.valueOf(Json.str(x, "MsgTime"))));
        int size = Math.max(call.intParam("pageSize", 20), 1);
        List<JsonObject> page = Reply.slice(found, call.intParam("pageIndex", 1), size);
        Collections.reverse(page);
        return Reply.ok(page, found.size(), (found.size() + size - 1) / size);
    }

    private static boolean between(JsonObject message, String sender, String receiver) {
        return sender != null && sender.equalsIgnoreCase(Json.str(message, "SenderLoginName"))
                && receiver != null && receiver.equalsIgnoreCase(Json.str(message, "ReciverLoginName"));
    }

    /** IMSaveBody: keeps each message not kept yet (by MsgId), with its sender's and receiver's names. */
    private Reply importMessages(Call call) {
        JsonElement data = Json.get(call.json(), "Data");
        if (data == null || !data.isJsonArray()) {
            return Reply.fail("没有消息");
        }
        for (JsonElement element : data.getAsJsonArray()) {
            JsonObject message = Json.copy(element.getAsJsonObject());
            if (mStore.find(MESSAGES, "MsgId", Json.str(message, "MsgId")) != null) {
                continue;
            }
            message.addProperty("SenderUserName", nameOf(Json.str(message, "SenderLoginName")));
            message.addProperty("ReciverUserName", nameOf(Json.str(message, "ReciverLoginName")));
            mStore.collection(MESSAGES).add(message);
        }
        return Reply.ok("");
    }

    /** The name of the doctor, patient or other user with this chat id. */
    private String nameOf(String loginName) {
        JsonObject doctor = mStore.find(Store.DOCTORS, "LoginName", loginName);
        if (doctor != null) {
            return Json.str(doctor, "DocName");
        }
        for (String collection : new String[]{Store.PATIENTS, UserInfoHandler.USERS}) {
            JsonObject user = mStore.find(collection, "LoginName", loginName);
            if (user != null) {
                return Json.str(user, "UserName");
            }
        }
        return loginName;
    }
}
