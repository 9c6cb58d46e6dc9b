// Stand-in for the app's backend (stubs/server): the /api/DoctorIncome area (DoctorApi): the doctor's
// account, income by product and spend by patient over a date range, withdrawals and the orders
// that can still be withdrawn. An order earns the doctor its ServiceFee once paid (status 1, 2 or 4);
// it can be withdrawn once settled (BalanceStatus 1) and while no withdrawal lists it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoctorIncomeHandler implements ApiArea {
    private final Store mStore;

    public DoctorIncomeHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/DoctorIncome/GetDoctorAccountInfo", this::account);
        server.route("GET", "/Api/DoctorIncome/get", this::income);
        server.route("GET", "/Api/DoctorIncome/GetCustomExpenseList", this::customerExpense);
        server.route("GET", "/api/DoctorIncome/GetDoctorWithdrawList", this::withdrawList);
        server.route("GET", "/api/DoctorIncome/CanWithdrawList", this::canWithdraw);
        server.route("POST", "/api/DoctorIncome/AddWithdraw", this::addWithdraw);
    }

    private static boolean earns(JsonObject order) {
        String status = Json.str(order, "OrderStatus");
        return "1".equals(status) || "2".equals(status) || "4".equals(status);
    }

    /** Ids of the orders that some withdrawal of the doctor lists. */
    private Set<String> withdrawn(String doctorUserId) {
        Set<String> ids = new HashSet<>();
        for (JsonObject withdrawal : mStore.findAll(DoctorOrderHandler.WITHDRAWALS, "DoctorUserId", doctorUserId)) {
            ids.addAll(Json.ids(withdrawal, "OrderList"));
        }
        return ids;
    }

    private List<JsonObject> withdrawable(String doctorUserId) {
        Set<String> withdrawn = withdrawn(doctorUserId);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : DoctorOrderHandler.ordersOf(mStore, doctorUserId)) {
            if (earns(order) && "1".equals(Json.str(order, "BalanceStatus")) && !withdrawn.contains(Json.str(order, "OrderID"))) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The paid orders of the signed-in doctor made within startTime..endTime. */
    private List<JsonObject> earning(Call call) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : DoctorOrderHandler.ordersOf(mStore, call.userId())) {
            if (earns(order) && Json.inRange(Json.str(order, "CreateDateTime"), call.param("startTime"), call.param("endTime"))) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** AccountResponse.DocAccount: balance not yet withdrawn, the withdrawable part, patients served. */
    private Reply account(Call call) {
        Set<String> withdrawn = withdrawn(call.userId());
        double balance = 0;
        Set<String> patients = new HashSet<>();
        for (JsonObject order : DoctorOrderHandler.ordersOf(mStore, call.userId())) {
            if (earns(order)) {
                patients.add(Json.str(order, "UserID"));
                if (!withdrawn.contains(Json.str(order, "OrderID"))) {
                    balance += Json.number(order, "ServiceFee");
                }
            }
        }
        double available = 0;
        for (JsonObject order : withdrawable(call.userId())) {
            available += Json.number(order, "ServiceFee");
        }
        JsonObject data = new JsonObject();
        data.addProperty("AccountBalance", Json.round(balance));
        data.addProperty("CanUserAccount", Json.round(available));
        data.addProperty("CustomerCount", patients.size());
        return Reply.ok(data);
    }

    /** InComeResponse.IncomeData: the doctor's income per product within the range, and its total. */
    private Reply income(Call call) {
        List<JsonObject> orders = earning(call);
        Map<String, JsonObject> byProduct = new LinkedHashMap<>();
        Set<String> patients = new HashSet<>();
        double total = 0;
        double drugFee = 0;
        double inquiryFee = 0;
        for (JsonObject order : orders) {
            double fee = Json.number(order, "ServiceFee");
            total += fee;
            patients.add(Json.str(order, "UserID"));
            String code = Json.str(order, "ProductCode");
            drugFee += "CTMS_SUP_RECIPEFILES".equals(code) ? fee : 0;
            inquiryFee += "CTMS_SUP_DOCTORSERVICE".equals(code) ? fee : 0;
            add(byProduct, order, fee);
        }
        JsonObject data = new JsonObject();
        data.addProperty("CustomerCount", patients.size());
        data.addProperty("DrugFee", Json.round(drugFee));
        data.addProperty("InquiryFee", Json.round(inquiryFee));
        data.add("CustomerExpenseCount", customers(orders));
        data.add("DoctorServiceCount", values(byProduct));
        data.addProperty("IncomeCount", Json.round(total));
        return Reply.ok(data);
    }

    /** Adds fee to the order's product row {ProductID, ProductName, Account}. */
    private static void add(Map<String, JsonObject> byProduct, JsonObject order, double fee) {
        String productId = Json.str(order, "ProductID");
        JsonObject row = byProduct.get(productId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("ProductID", productId);
            row.addProperty("ProductName", Json.str(order, "ProductName"));
            row.addProperty("Account", 0.0);
            byProduct.put(productId, row);
        }
        row.addProperty("Account", Json.round(Json.number(row, "Account") + fee));
    }

    private static JsonArray values(Map<String, JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows.values()) {
            array.add(row);
        }
        return array;
    }

    /** Per patient {UserId, UserName, ExpenseCount, ExpenseCountList}: what each spent, by product. */
    private static JsonArray customers(List<JsonObject> orders) {
        Map<String, JsonObject> byPatient = new LinkedHashMap<>();
        Map<String, Map<String, JsonObject>> products = new LinkedHashMap<>();
        for (JsonObject order : orders) {
            String userId = Json.str(order, "UserID");
            JsonObject customer = byPatient.get(userId);
            if (customer == null) {
                customer = new JsonObject();
                customer.addProperty("UserId", userId);
                customer.addProperty("UserName", Json.str(order, "UserName"));
                customer.addProperty("ExpenseCount", 0.0);
                byPatient.put(userId, customer);
                products.put(userId, new LinkedHashMap<>());
            }
            double fee = Json.number(order, "TotalFee");
            customer.addProperty("ExpenseCount", Json.round(Json.number(customer, "ExpenseCount") + fee));
            add(products.get(userId), order, fee);
        }
        for (Map.Entry<String, JsonObject> customer : byPatient.entrySet()) {
            customer.getValue().add("ExpenseCountList", values(products.get(customer.getKey())));
        }
        return values(byPatient);
    }

    /** ConsultPatientResponse.ConsultPatientEntity: the patients of the paid orders within the range. */
    private Reply customerExpense(Call call) {
        JsonArray customers = customers(earning(call));
        JsonObject data = new JsonObject();
        data.addProperty("TotalPatient", customers.size());
        data.add("CustomerExpenseCount", customers);
        return Reply.ok(data);
    }

    /** CashRecordResponse.AskingOrders: the doctor's withdrawals submitted within the range, newest first. */
    private Reply withdrawList(Call call) {
        List<JsonObject> withdrawals = mStore.findAll(DoctorOrderHandler.WITHDRAWALS, "DoctorUserId", call.userId());
        withdrawals.sort((a, b) -> Json.str(b, "SubmitDate").compareTo(Json.str(a, "SubmitDate")));
        JsonArray list = new JsonArray();
        double sum = 0;
        for (JsonObject withdrawal : withdrawals) {
            if (!Json.inRange(Json.str(withdrawal, "SubmitDate"), call.param("startTime"), call.param("endTime"))) {
                continue;
            }
            List<String> ids = Json.ids(withdrawal, "OrderList");
            double money = 0;
            for (String id : ids) {
                money += Json.number(mStore.find(DoctorOrderHandler.ORDERS, "OrderID", id), "ServiceFee");
            }
            JsonObject row = new JsonObject();
            row.addProperty("CheckStatus", Json.str(withdrawal, "CheckStatus"));
            row.addProperty("CheckStatusName", Json.str(withdrawal, "CheckStatusName"));
            row.addProperty("OrderCount", ids.size());
            row.addProperty("SubmitDate", Json.str(withdrawal, "SubmitDate"));
            row.addProperty("SubmitMoney", Json.round(money));
            list.add(row);
            sum += money;
        }
        JsonObject data = new JsonObject();
        data.addProperty("MoneySum", Json.round(sum));
        data.add("WithdrawList", list);
        return Reply.ok(data);
    }

    /** CashAvailableResponse: the orders the doctor can withdraw now (OrderType is the type's name). */
    private Reply canWithdraw(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject order : withdrawable(call.userId())) {
            JsonObject patient = mStore.patient(Json.str(order, "UserID"));
            int sex = patient == null ? 1 : Json.integer(patient, "Sex", 1);
            JsonObject row = new JsonObject();
            row.addProperty("ProductId", Json.str(order, "ProductID"));
            row.addProperty("OrderId", Json.str(order, "OrderID"));
            row.addProperty("OrderCode", Json.str(order, "OrderCode"));
            row.addProperty("ProductCode", Json.str(order, "ProductCode"));
            row.addProperty("OrderType", Json.str(order, "TypeName"));
            row.addProperty("OrderTime", Json.str(order, "CreateDateTime"));
            row.addProperty("Sex", sex);
            row.addProperty("SexName", patient == null ? "男" : DoctorServiceHandler.sexName(patient));
            row.addProperty("Age", patient == null ? 0 : Json.integer(patient, "Age", 0));
            row.addProperty("OrderTotalFee", Json.number(order, "TotalFee"));
            row.addProperty("CanUseFee", Json.number(order, "ServiceFee"));
            row.addProperty("IconPath", patient == null ? "" : Json.str(patient, "IconPath"));
            row.addProperty("UserName", Json.str(order, "UserName"));
            list.add(row);
        }
        return Reply.ok(list);
    }

    /** RequestCashBody {Data: {DocName, BankType, BankName, BankCardNumber, OrderList}}: a new withdrawal under review. */
    private Reply addWithdraw(Call call) {
        JsonObject ask = Json.object(call.json(), "Data");
        for (String field : new String[]{"DocName", "BankType", "BankName", "BankCardNumber"}) {
            if (Json.isEmpty(Json.str(ask, field))) {
                return Reply.fail("请填写完整的提现信息");
            }
        }
        List<String> orderIds = Json.ids(ask, "OrderList");
        if (orderIds.isEmpty()) {
            return Reply.fail("请选择提现订单");
        }
        Set<String> allowed = new HashSet<>();
        for (JsonObject order : withdrawable(call.userId())) {
            allowed.add(Json.str(order, "OrderID"));
        }
        for (String id : orderIds) {
            if (!allowed.contains(id)) {
                return Reply.fail("订单不可提现");
            }
        }
        JsonObject withdrawal = Json.copy(ask);
        withdrawal.addProperty("WithdrawID", Store.newId());
        withdrawal.addProperty("DoctorUserId", call.userId());
        withdrawal.addProperty("SubmitDate", Store.now());
        withdrawal.addProperty("CheckStatus", "0");
        withdrawal.addProperty("CheckStatusName", "审核中");
        mStore.collection(DoctorOrderHandler.WITHDRAWALS).add(withdrawal);
        return Reply.ok(true);
    }
}
