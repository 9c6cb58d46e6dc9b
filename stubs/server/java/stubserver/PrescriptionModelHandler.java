// Stand-in for the app's backend (stubs/server): the doctor's prescription templates (RecipeApi addRecipe,
// getRecipes, deleteRecipe) and the search of the drug catalogue they draw on (queryRecipe), both
// seeded from recipes.json.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PrescriptionModelHandler implements ApiArea {
    public static final String TEMPLATES = "PrescriptionModels";
    public static final String DRUGS = "Drugs";
    /** The fields a drug search matches: its name, pinyin initials and aliases. */
    private static final String[] DRUG_NAMES = {"drug_name", "py_code", "alias1", "alias2", "alias3", "alias4",
            "alias5", "alias6", "alias7", "alias8", "alias9", "alias10"};
    /** A drug search's page size when the app sends none. */
    private static final int DRUG_PAGE_SIZE = 10;

    private final Store mStore;

    public PrescriptionModelHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("POST", "/API/PrescriptionModel", this::save);
        server.route("GET", "/API/PrescriptionModel", this::list);
        server.route("GET", "/API/PrescriptionModel/Delete", this::delete);
        server.route("GET", "/Common/GetCurrentUnitPriceByDrugName", this::drugs);
    }

    /** AddRecipeBody: a new template of the doctor's, or the one whose RecId is set replaced. Data: its RecId. */
    private Reply save(Call call) {
        JsonObject template = Json.object(call.json(), "Data");
        if (template == null) {
            return Reply.fail("处方不能为空");
        }
        if (Json.isEmpty(Json.str(template, "RecName"))) {
            return Reply.fail("请填写处方名称!");
        }
        String recId = Json.str(template, "RecId");
        if (Json.isEmpty(recId)) {
            return Reply.ok(add(mStore, call.userId(), template));
        }
        JsonObject old = template(call, recId);
        if (old == null) {
            return Reply.fail("处方不存在");
        }
        template.addProperty("DoctorId", call.userId());
        List<JsonObject> templates = mStore.collection(TEMPLATES);
        templates.set(templates.indexOf(old), template);
        return Reply.ok(recId);
    }

    /** Keeps a new template of the doctor's (also a prescription the doctor keeps as common) and gives its RecId. */
    static String add(Store store, String doctorUserId, JsonObject template) {
        String recId = Store.newId();
        template.addProperty("RecId", recId);
        template.addProperty("DoctorId", doctorUserId);
        store.collection(TEMPLATES).add(template);
        return recId;
    }

    /** The signed-in doctor's template recId, or null. */
    private JsonObject template(Call call, String recId) {
        for (JsonObject template : mStore.findAll(TEMPLATES, "RecId", recId)) {
            if (call.userId().equalsIgnoreCase(Json.str(template, "DoctorId"))) {
                return template;
            }
        }
        return null;
    }

    /** RecipeListResponse: the templates of the doctor id, oldest first (type: the app asks for 1, its only kind). */
    private Reply list(Call call) {
        return Reply.page(mStore.findAll(TEMPLATES, "DoctorId", call.param("id")), 1, 0);
    }

    private Reply delete(Call call) {
        JsonObject template = template(call, call.param("id"));
        if (template == null) {
            return Reply.fail("处方不存在");
        }
        mStore.collection(TEMPLATES).remove(template);
        return Reply.ok(call.param("id"));
    }

    /** QueryRecipeResponse: a page (currentPage from 1, pageSize) of the drugs whose name, pinyin or alias holds drugName. */
    private Reply drugs(Call call) {
        String keyword = call.param("drugName", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject drug : mStore.collection(DRUGS)) {
            for (String field : DRUG_NAMES) {
                String name = Json.str(drug, field);
                if (name != null && name.toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.add(drug);
                    break;
                }
            }
        }
        return Reply.page(found, call.intParam("currentPage", 1), call.intParam("pageSize", DRUG_PAGE_SIZE));
    }
}
