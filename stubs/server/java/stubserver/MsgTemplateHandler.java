// Stand-in for the app's backend (stubs/server): the /api/msgtemplate area, the signed-in doctor's
// message templates (list, save, delete several). A new template goes first in the list.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MsgTemplateHandler implements ApiArea {
    public static final String TEMPLATES = "MsgTemplates";

    private final Store mStore;

    public MsgTemplateHandler(Store store) {
        mStore = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/msgtemplate/getlist", this::getList);
        server.route("POST", "/api/msgtemplate/save", this::save);
        server.route("POST", "/api/msgtemplate/deletemul", this::deleteMul);
    }

    /** MsgTemplateListResponse: the doctor's templates of the type whose title or text holds kwd. */
    private Reply getList(Call call) {
        String type = call.param("type", "");
        String keyword = call.param("kwd", "").trim();
        List<JsonObject> templates = new ArrayList<>();
        for (JsonObject template : mStore.findAll(TEMPLATES, "OwnerID", call.userId())) {
            if ((type.isEmpty() || type.equals(Json.str(template, "Type")))
                    && (Json.str(template, "Title").contains(keyword) || Json.str(template, "Content").contains(keyword))) {
                templates.add(template);
            }
        }
        return Reply.page(templates, call.intParam("pageIndex", 1), call.intParam("pageSize", 0));
    }

    /** ChatTemplateBody: an empty Id adds a new template, else the doctor's template is changed. */
    private Reply save(Call call) {
        JsonObject body = Json.object(call.json(), "Data");
        String id = Json.str(body, "Id");
        String content = Json.str(body, "Content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail("模板内容不能为空");
        }
        JsonObject template;
        if (id == null || id.isEmpty()) {
            template = new JsonObject();
            template.addProperty("Id", Store.newId());
            template.addProperty("OwnerID", call.userId());
            template.addProperty("Type", "0");
            mStore.collection(TEMPLATES).add(0, template);
        } else {
            template = own(call, id);
            if (template == null) {
                return Reply.fail("模板不存在");
            }
        }
        template.addProperty("Title", Json.str(body, "Title") == null ? content : Json.str(body, "Title"));
        template.addProperty("Content", content);
        return Reply.ok(true);
    }

    /** ChatTemplateDeleteBody: removes the doctor's templates whose ids are listed in Data. */
    private Reply deleteMul(Call call) {
        Set<String> ids = new HashSet<>(Json.ids(call.json(), "Data"));
        Iterator<JsonObject> templates = mStore.collection(TEMPLATES).iterator();
        while (templates.hasNext()) {
            JsonObject template = templates.next();
            if (ids.contains(Json.str(template, "Id")) && call.userId().equals(Json.str(template, "OwnerID"))) {
                templates.remove();
            }
        }
        return Reply.ok(true);
    }

    private JsonObject own(Call call, String id) {
        JsonObject template = mStore.find(TEMPLATES, "Id", id);
        return template != null && call.userId().equals(Json.str(template, "OwnerID")) ? template : null;
    }
}
