// Stand-in for the app's backend (stubs/server): the signed-in doctor's services and fees
// (/api/DoctorService, DoctorApi): the DoctorServiceList of the doctor's record, its open switches
// and its prices.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ServiceConfigHandler implements ApiArea {
    private final Store mStore;

    public ServiceConfigHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/DoctorService", this::services);
        server.route("POST", "/api/DoctorService", this::saveFees);
        server.route("POST", "/api/DoctorService/IsOpenSet", this::setOpen);
    }

    private JsonArray servicesOf(Call call) {
        JsonObject doctor = mStore.doctor(call.userId());
        JsonElement list = doctor == null ? null : Json.get(doctor, "DoctorServiceList");
        return list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
    }

    private JsonObject service(Call call, String id) {
        for (JsonElement service : servicesOf(call)) {
            if (service.isJsonObject() && id != null && id.equalsIgnoreCase(Json.str(service.getAsJsonObject(), "DoctorServiceID"))) {
                return service.getAsJsonObject();
            }
        }
        return null;
    }

    /** DoctorServiceResponse: the doctor's services. */
    private Reply services(Call call) {
        return Reply.ok(servicesOf(call));
    }

    /** ?doctorServiceID&isopen: opens or closes one of the doctor's services. */
    private Reply setOpen(Call call) {
        JsonObject service = service(call, call.param("doctorServiceID"));
        if (service == null) {
            return Reply.fail("服务不存在");
        }
        service.addProperty("IsOpen", call.boolParam("isopen", false));
        return Reply.ok("修改成功");
    }

    /** SetDocServiceBody {DataList}: each listed service of the doctor takes its price and switch; an open one costs 1 at least. */
    private Reply saveFees(Call call) {
        JsonElement list = Json.get(call.json(), "DataList");
        if (list == null || !list.isJsonArray()) {
            return Reply.fail("数据异常");
        }
        for (JsonElement item : list.getAsJsonArray()) {
            JsonObject sent = item.isJsonObject() ? item.getAsJsonObject() : new JsonObject();
            JsonObject service = service(call, Json.str(sent, "DoctorServiceID"));
            if (service == null) {
                return Reply.fail("服务不存在");
            }
            if ("true".equals(Json.str(sent, "IsOpen")) && Double.parseDouble(Json.str(sent, "SalePrice")) < 1) {
                return Reply.fail("费用最低设置为1元");
            }
        }
        for (JsonElement item : list.getAsJsonArray()) {
            JsonObject sent = item.getAsJsonObject();
            JsonObject service = service(call, Json.str(sent, "DoctorServiceID"));
            service.addProperty("SalePrice", Double.parseDouble(Json.str(sent, "SalePrice")));
            service.addProperty("IsOpen", "true".equals(Json.str(sent, "IsOpen")));
        }
        return Reply.ok("修改成功");
    }
}
