// Stand-in for the app's backend (stubs/server): a prescription the doctor gives (RecipeApi sendPrescription)
// becomes the patient's unpaid prescription order in DoctorOrderHandler's Orders, where the order lists and
// details find it, and the patient's prescription history (fetchGivedRecipe) reads those orders back.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class RecipeFilesHandler implements ApiArea {
    /** The doctor's shares, as the prescribing screen shows them: of the fee, and of the drugs under a drug service. */
    static final double FEE_RATIO = 0.9, DRUG_RATIO = 0.2;
    /** What a prescription keeps of the app's ConsultRecipe. */
    private static final String[] RECIPE_FIELDS = {"RecName", "RecCategory", "RecTypeName", "CNDiagnosis", "Dosage",
            "IsDecoction", "Usage", "ServiceType", "Details"};
    /** What a template keeps of it, when the doctor keeps the prescription as common. */
    private static final String[] TEMPLATE_FIELDS = {"RecName", "RecCategory", "RecTypeName", "Dosage", "IsDecoction",
            "Usage", "Details"};

    private final Store mStore;

    public RecipeFilesHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("POST", "/API/RecipeFiles/SendRecipe", this::send);
        server.route("GET", "/API/RecipeFiles", this::history);
    }

    private static JsonObject pick(JsonObject from, String... fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) {
            JsonElement value = Json.get(from, field);
            picked.add(field, value == null ? null : value.deepCopy());
        }
        return picked;
    }

    /**
     * SendPrescriptionBody: Data.recFee (the doctor's fee), Data.totalFee (the drugs of all doses) and
     * Data.RecInfo (ConsultRecipe, OwnerID the patient). Data: the new order's code.
     */
    private Reply send(Call call) {
        JsonObject view = Json.object(call.json(), "Data");
        JsonObject info = Json.object(view, "RecInfo");
        if (info == null) {
            return Reply.fail("处方不能为空");
        }
        JsonObject patient = mStore.patient(Json.str(info, "OwnerID"));
        if (patient == null) {
            return Reply.fail("患者不存在");
        }
        JsonElement details = Json.get(info, "Details");
        if (details == null || !details.isJsonArray() || details.getAsJsonArray().size() == 0) {
            return Reply.fail("未选择任何药品");
        }
        double fee = Json.number(view, "recFee");
        double drugs = Json.number(view, "totalFee");
        JsonObject recipe = pick(info, RECIPE_FIELDS);
        recipe.addProperty("RecId", Store.newId());
        recipe.addProperty("RecFee", fee);
        recipe.addProperty("RecCommission", Json.round(fee * FEE_RATIO));
        recipe.addProperty("DragTotalFee", drugs);
        recipe.addProperty("DragCommission", Json.integer(info, "ServiceType", 0) == 1 ? Json.round(drugs * DRUG_RATIO) : 0);
        recipe.addProperty("RecStatus", 1);
        recipe.addProperty("RecStatusName", "已开具");
        recipe.addProperty("IsDeleted", false);

        List<JsonObject> orders = mStore.collection(DoctorOrderHandler.ORDERS);
        JsonObject order = new JsonObject();
        String code = "DD" + (100001 + orders.size());
        order.addProperty("OrderID", Store.newId());
        order.addProperty("OrderCode", code);
        order.addProperty("DoctorUserId", call.userId());
        order.addProperty("UserID", Json.str(patient, "UserId"));
        order.addProperty("UserName", Json.str(patient, "UserName"));
        order.addProperty("ProductID", "P020");
        order.addProperty("ProductCode", "CTMS_SUP_RECIPEFILES");
        order.addProperty("ProductName", Json.str(info, "RecTypeName"));
        order.addProperty("OrderType", "5");
        order.addProperty("TypeName", "处方");
        order.addProperty("OrderStatus", "0");
        order.addProperty("BalanceStatus", "0");
        order.addProperty("TotalFee", Json.round(fee + drugs));
        order.addProperty("ServiceFee", Json.round(Json.number(recipe, "RecCommission")
                + Json.number(recipe, "DragCommission")));
        order.addProperty("CreateDateTime", Store.now());
        order.addProperty("NeedDaijian", Json.integer(info, "IsDecoction", 0) == 1);
        order.addProperty("DaiJianFee", 0.0);
        order.add("RecipeFiles", recipe);
        orders.add(order);
        if (Json.integer(info, "IsCommon", 0) == 1) {
            PrescriptionModelHandler.add(mStore, call.userId(), pick(info, TEMPLATE_FIELDS));
        }
        return Reply.ok(code);
    }

    /**
     * ConsultRecipeResponse: the prescriptions the doctor gave the patient userId that are not deleted,
     * newest first. A detail without its drug's code takes it and the price from the catalogue.
     */
    private Reply history(Call call) {
        List<JsonObject> recipes = new ArrayList<>();
        for (JsonObject order : DoctorOrderHandler.ordersOf(mStore, call.userId())) {
            JsonObject files = Json.object(order, "RecipeFiles");
            if (files == null || !call.param("userId", "").equalsIgnoreCase(Json.str(order, "UserID"))
                    || "true".equals(Json.str(files, "IsDeleted"))) {
                continue;
            }
            JsonObject recipe = Json.copy(files);
            recipe.addProperty("DoctorId", Json.str(order, "DoctorUserId"));
            recipe.addProperty("OwnerID", Json.str(order, "UserID"));
            recipe.addProperty("OwnerName", Json.str(order, "UserName"));
            recipe.addProperty("RecDate", Json.str(order, "CreateDateTime"));
            recipe.addProperty("ServiceType", Json.integer(files, "ServiceType",
                    Json.number(files, "DragCommission") > 0 ? 1 : 0));
            for (JsonElement detail : (JsonArray) Json.get(recipe, "Details")) {
                JsonObject row = detail.getAsJsonObject();
                JsonObject drug = mStore.find(PrescriptionModelHandler.DRUGS, "drug_name", Json.str(row, "DrugName"));
                if (Json.str(row, "GoodsNum") == null && drug != null) {
                    row.addProperty("GoodsNum", Json.str(drug, "goods_num"));
                    row.addProperty("UnitPrice", Json.number(drug, "unit_price"));
                }
            }
            recipes.add(recipe);
        }
        return Reply.page(recipes, 1, 0);
    }
}
