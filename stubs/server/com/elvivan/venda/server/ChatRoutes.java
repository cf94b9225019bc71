// Stand-in for the school's server (which can't be had), for tests and local runs: the paths of
// the class group chat and its members.
package com.elvivan.venda.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.elvivan.venda.server.SchoolServer.ok;
import static com.elvivan.venda.server.State.num;
import static com.elvivan.venda.server.State.str;

/**
 * The class group: each class has one group, whose id is the class's id. Messages live under
 * "chat" as {class_chat_id, class_group_id, create_user, classroom_id, chat_content, create_time};
 * replies add the sender's name, role (1 teacher, 2 student) and head image.
 */
final class ChatRoutes {

    /** Messages per reply of the chat list (the latest ones, or the ones before/after an id). */
    static final int PAGE = 10;

    private final State state;

    ChatRoutes(SchoolServer server) {
        state = server.state;
        server.route("gg/common/getClassChat", this::group);
        server.route("gg/common/getclasschatlist", this::list);
        server.route("gg/common/addClassChat", this::add);
        server.route("pct/sclass/getclassuserlist", this::members);
    }

    /** class_id, classroom_id → ClassGroupForwardData: data{class_group_id}. */
    private JsonObject group(Request req) {
        JsonObject sclass = state.need("classes", "class_id", req.need("class_id"), "班级不存在");
        JsonObject data = new JsonObject();
        data.add("class_group_id", sclass.get("class_id"));
        return ok(data);
    }

    /**
     * class_group_id, type, class_chat_id → ClassGroupData, oldest first: type "1" the latest
     * messages, "2" the ones just before class_chat_id, "3" all after it.
     */
    private JsonObject list(Request req) {
        state.need("classes", "class_id", req.need("class_group_id"), "班级群不存在");
        String type = req.need("type");
        int anchor = req.getInt("class_chat_id", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : state.where("chat", "class_group_id", req.get("class_group_id"))) {
            int id = num(m, "class_chat_id");
            if (type.equals("2") && id >= anchor || type.equals("3") && id <= anchor) continue;
            rows.add(m);
        }
        rows.sort((a, b) -> num(a, "class_chat_id") - num(b, "class_chat_id"));
        if (!type.equals("3") && rows.size() > PAGE) rows = rows.subList(rows.size() - PAGE, rows.size());
        JsonArray out = new JsonArray();
        for (JsonObject m : rows) {
            JsonObject user = state.find("users", "user_id", m.get("create_user"));
            if (user == null) user = new JsonObject();
            JsonObject row = m.deepCopy();
            row.addProperty("user_role", str(user, "role").equals("teacher") ? 1 : 2);
            row.addProperty("user_name", str(user, "name"));
            row.addProperty("user_head_url", req.url(str(user, "user_head_url")));
            out.add(row);
        }
        return ok(out);
    }

    /** class_group_id, create_user, classroom_id, chat_content → AddClassChatData. */
    private JsonObject add(Request req) {
        state.need("classes", "class_id", req.need("class_group_id"), "班级群不存在");
        JsonObject user = state.need("users", "user_id", req.need("create_user"), "用户不存在");
        JsonObject m = new JsonObject();
        m.addProperty("class_chat_id", state.newId("chat", "class_chat_id"));
        m.addProperty("class_group_id", req.getInt("class_group_id", 0));
        m.add("create_user", user.get("user_id"));
        m.addProperty("classroom_id", req.get("classroom_id"));
        m.addProperty("chat_content", req.get("chat_content"));
        m.addProperty("create_time", State.now());
        state.insert("chat", m);
        return ok();
    }

    /** GET class_id, page, limit → HttpResponse<[GroupMemberInfo]>: the class's students, with count. */
    private JsonObject members(Request req) {
        JsonObject sclass = state.need("classes", "class_id", req.need("class_id"), "班级不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : state.list("users")) {
            if (!State.holds(sclass, "students", u.get("user_id"))) continue;
            JsonObject user = new JsonObject();
            user.add("user_id", u.get("user_id"));
            user.addProperty("name", str(u, "name"));
            user.addProperty("user_head_url", req.url(str(u, "user_head_url")));
            JsonObject row = new JsonObject();
            row.add("user", user);
            rows.add(row);
        }
        return ok(State.page(rows, req), rows.size());
    }
}
