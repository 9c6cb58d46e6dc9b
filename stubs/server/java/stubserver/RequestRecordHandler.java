// Stand-in for the app's backend (stubs/server): the /API/RequestRecord area (DoctorApi): a doctor
// moves one of their consult requests (SupRequestRecordHandler's records) to another state.
package stubserver;

import com.google.gson.JsonObject;

public class RequestRecordHandler implements ApiArea {

    private final Store mStore;

    public RequestRecordHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/API/RequestRecord/UpdateRequestState", this::updateState);
    }

    /** requestRecordId, requestState (2: finished, which also sets EndDate). */
    private Reply updateState(Call call) {
        JsonObject record = SupRequestRecordHandler.ownRecord(mStore, call, call.param("requestRecordId"));
        String state = call.param("requestState");
        if (record == null) {
            return Reply.fail("咨询记录不存在");
        }
        if (Json.isEmpty(state)) {
            return Reply.fail("请选择状态");
        }
        record.addProperty("RequestStatus", state.trim());
        if ("2".equals(state.trim())) {
            record.addProperty("EndDate", Store.now().replace('T', ' '));
        }
        return Reply.ok("");
    }
}
