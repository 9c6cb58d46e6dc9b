// Stand-in for the app's backend (stubs/server): the /api/DoTreatment area (DoctorApi): the
// messages (events) for the signed-in doctor that are still open, and closing them. An event's
// LinkUrl names the screen it leads to; ActionStatus "0" is open, "1" closed.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DoTreatmentHandler implements ApiArea {
    static final String EVENTS = "Events";

    private final Store mStore;

    public DoTreatmentHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/DoTreatment/GetList", this::list);
        server.route("POST", "/API/DoTreatment/CloseEvent", this::close);
        server.route("GET", "/API/DoTreatment/PassEvent", this::pass);
    }

    /** CurrentPage, pageSize: MessagesResponse of the open events, newest first, each with its patient. */
    private Reply list(Call call) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : mStore.findAll(EVENTS, "ToUser", call.userId())) {
            if ("0".equals(Json.str(event, "ActionStatus"))) {
                JsonObject item = Json.copy(event);
                item.add("PatientInfo", Json.copy(mStore.patient(Json.str(event, "FromUser"))));
                events.add(item);
            }
        }
        events.sort((a, b) -> String.valueOf(Json.str(b, "CreateTime")).compareTo(String.valueOf(Json.str(a, "CreateTime"))));
        return Reply.page(events, call.intParam("CurrentPage", 1), call.intParam("pageSize", 10));
    }

    /** id: the EventID of one of the doctor's events. */
    private Reply close(Call call) {
        JsonObject event = event(call);
        if (event == null) {
            return Reply.fail("消息不存在");
        }
        return close(event);
    }

    private static Reply close(JsonObject event) {
        event.addProperty("ActionStatus", "1");
        event.addProperty("EndTime", Store.now());
        return Reply.ok(null);
    }

    /** id, isCloseCurrentEvent: the event is done; closed when asked to. */
    private Reply pass(Call call) {
        JsonObject event = event(call);
        if (event == null) {
            return Reply.fail("消息不存在");
        }
        return "true".equalsIgnoreCase(call.param("isCloseCurrentEvent")) ? close(event) : Reply.ok(true);
    }

    private JsonObject event(Call call) {
        JsonObject event = mStore.find(EVENTS, "EventID", call.param("id"));
        return event == null || !call.userId().equalsIgnoreCase(Json.str(event, "ToUser")) ? null : event;
    }
}
