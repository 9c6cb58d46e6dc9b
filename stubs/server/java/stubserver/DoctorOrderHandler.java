// Stand-in for the app's backend (stubs/server): the doctor's orders (DoctorApi.getOrder, PatientApi
// getOrderDetail, cancelOrder, cancelRecipeOrder): a page of orders by product, status and keyword,
// one order's detail by id or code, and cancelling an unpaid order or its prescription.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DoctorOrderHandler implements ApiArea {
    public static final String ORDERS = "Orders";
    public static final String WITHDRAWALS = "Withdrawals";
    /** The patients' collection (Store.PATIENTS), under the name the tests read it by. */
    public static final String PATIENTS = Store.PATIENTS;
    private static final int PAGE_SIZE = 10;

    private final Store mStore;

    public DoctorOrderHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/DoctorOrder/Get", this::list);
        server.route("GET", "/Api/OrderDetails/Get", this::detail);
        server.route("GET", "/api/PatientOrder/CancelOrder", this::cancel);
        server.route("GET", "/API/RecipeFiles/DeleteRecipeFile", this::deleteRecipe);
        server.route("POST", "/API/OrderDetails/UpdateConsultInfo", this::updateConsultInfo);
    }

    /** The doctor's orders, newest first. */
    static List<JsonObject> ordersOf(Store store, String doctorUserId) {
        List<JsonObject> orders = store.findAll(ORDERS, "DoctorUserId", doctorUserId);
        orders.sort((a, b) -> String.valueOf(Json.str(b, "CreateDateTime")).compareTo(String.valueOf(Json.str(a, "CreateDateTime"))));
        return orders;
    }

    /** The order of the signed-in doctor whose OrderID or OrderCode is id, or null. */
    private JsonObject order(Call call, String id) {
        for (JsonObject order : ordersOf(mStore, call.userId())) {
            if (id != null && (id.equalsIgnoreCase(Json.str(order, "OrderID")) || id.equalsIgnoreCase(Json.str(order, "OrderCode")))) {
                return order;
            }
        }
        return null;
    }

    /** OrderResponse: CurrentPage (from 1), pageSize (10), productCode, status, keyWord (order code or patient name). */
    private Reply list(Call call) {
        String productCode = call.param("productCode");
        String status = call.param("status");
        String keyword = call.param("keyWord");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : ordersOf(mStore, call.userId())) {
            if (!Json.isEmpty(productCode) && !productCode.equalsIgnoreCase(Json.str(order, "ProductCode"))) {
                continue;
            }
            if (!Json.isEmpty(status) && !status.equals(Json.str(order, "OrderStatus"))) {
                continue;
            }
            if (!Json.isEmpty(keyword) && !contains(Json.str(order, "OrderCode"), keyword) && !contains(Json.str(order, "UserName"), keyword)) {
                continue;
            }
            JsonObject row = Json.copy(order);
            JsonObject patient = mStore.patient(Json.str(order, "UserID"));
            row.addProperty("Sex", patient == null ? "" : DoctorServiceHandler.sexName(patient));
            row.addProperty("Age", patient == null ? 0 : Json.integer(patient, "Age", 0));
            row.addProperty("UserIcon", patient == null ? "" : Json.str(patient, "IconPath"));
            rows.add(row);
        }
        return Reply.page(rows, call.intParam("CurrentPage", 1), call.intParam("pageSize", PAGE_SIZE));
    }

    private static boolean contains(String text, String part) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(part.trim().toLowerCase(Locale.ROOT));
    }

    /** OrderDetailResponse.OrderDetailEntity of the order whose OrderID or OrderCode is orderID. */
    private Reply detail(Call call) {
        JsonObject order = order(call, call.param("orderID"));
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        JsonObject data = Json.copy(order);
        JsonObject patient = mStore.patient(Json.str(order, "UserID"));
        if (patient != null) {
            JsonObject user = new JsonObject();
            user.addProperty("LoginName", Json.str(patient, "LoginName"));
            user.addProperty("UserName", Json.str(patient, "UserName"));
            user.addProperty("Sex", String.valueOf(Json.integer(patient, "Sex", 1)));
            user.addProperty("MobilePhone", Json.str(patient, "MobilePhone"));
            user.addProperty("Address", Json.str(patient, "AddressDetail"));
            user.addProperty("IconPath", Json.str(patient, "IconPath"));
            user.addProperty("CurrentStep", Json.str(patient, "CurrentStep"));
            user.addProperty("DiseaseName", Json.str(patient, "DiseaseName"));
            user.addProperty("Age", Json.str(patient, "Age"));
            data.add("UserInfo", user);
        }
        JsonObject doctor = mStore.doctor(Json.str(order, "DoctorUserId"));
        if (doctor != null && Json.get(order, "DoctorName") == null) {
            data.addProperty("DoctorName", Json.str(doctor, "DocName"));
        }
        if (doctor != null) {
            data.addProperty("DoctorAddress", Json.str(doctor, "DocHospital") + " " + Json.str(doctor, "DocDepartment"));
        }
        return Reply.ok(data);
    }

    /** Cancels the doctor's unpaid order with this code (or id). */
    private Reply cancel(Call call) {
        JsonObject order = order(call, call.param("orderCode"));
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        return cancel(order);
    }

    private static Reply cancel(JsonObject order) {
        if (!"0".equals(Json.str(order, "OrderStatus"))) {
            return Reply.fail("只有未支付的订单可以取消");
        }
        order.addProperty("OrderStatus", "3");
        return Reply.ok(true);
    }

    /** Deletes the prescription recId of the doctor's unpaid recipe order, which cancels the order. */
    private Reply deleteRecipe(Call call) {
        String recId = call.param("recId");
        for (JsonObject order : ordersOf(mStore, call.userId())) {
            JsonElement recipe = Json.get(order, "RecipeFiles");
            if (recipe != null && recipe.isJsonObject() && recId != null && recId.equalsIgnoreCase(Json.str(recipe.getAsJsonObject(), "RecId"))) {
                Reply reply = cancel(order);
                recipe.getAsJsonObject().addProperty("IsDeleted", "3".equals(Json.str(order, "OrderStatus")));
                return reply;
            }
        }
        return Reply.fail("处方不存在");
    }

    /** UpdateConsultInfoBody {Data: {OrderCode, VisitDateTime, OrderRemark}}: a consultation's visit day and remark. */
    private Reply updateConsultInfo(Call call) {
        JsonObject info = Json.object(call.json(), "Data");
        JsonObject order = order(call, Json.str(info, "OrderCode"));
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        order.addProperty("VisitDateTime", Json.str(info, "VisitDateTime"));
        order.addProperty("OrderRemark", Json.str(info, "OrderRemark"));
        return Reply.ok(true);
    }
}
