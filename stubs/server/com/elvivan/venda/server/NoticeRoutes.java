// Stand-in for the school's server (which can't be had), for tests and local runs: the paths of
// notices and homework.
package com.elvivan.venda.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static com.elvivan.venda.server.SchoolServer.ok;
import static com.elvivan.venda.server.State.holds;
import static com.elvivan.venda.server.State.num;
import static com.elvivan.venda.server.State.str;

/**
 * Notices (notice_type 1) and homework (notice_type 2) of a classroom and class, under "notices":
 * {notice_id, notice_school, classroom_id, class_id, notice_type, notice_title, notice_content,
 * notice_create_user, notice_public, create_time, file:[{file_name, file_url}], seen:[user ids]}.
 * The same paths serve both kinds; a student's rows carry is_see ("未读"/"已读") from "seen".
 */
final class NoticeRoutes {

    private final State state;

    NoticeRoutes(SchoolServer server) {
        state = server.state;
        server.route("apps/notice/getList", req -> list(req, true));
        server.route("appt/notice/getList", req -> list(req, false));
        server.route("apps/notice/see", this::see);
        server.route("appt/notice/add", this::add);
        server.route("pct/classroom/notice", this::delete);
    }

    /**
     * GetNotificationData. With notice_id: that one item (data holds one row). Otherwise
     * notice_type, classroom_id, class_id, page, limit: a page of the classroom's items, newest first.
     */
    private JsonObject list(Request req, boolean student) {
        String userId = student ? req.need("user_id") : "";
        if (!req.get("notice_id").isEmpty()) {
            JsonObject row = state.need("notices", "notice_id", req.get("notice_id"), "通知不存在");
            JsonArray one = new JsonArray();
            one.add(reply(row, req, student, userId));
            return ok(one);
        }
        List<JsonObject> rows = state.where("notices", "notice_type", req.need("notice_type"));
        rows.removeIf(n -> !str(n, "classroom_id").equals(req.get("classroom_id"))
                || !str(n, "class_id").equals(req.get("class_id")));
        rows.sort(Comparator.comparing((JsonObject n) -> str(n, "create_time"))
                .thenComparingInt(n -> num(n, "notice_id")).reversed());
        JsonArray out = new JsonArray();
        for (JsonElement e : State.page(rows, req)) out.add(reply(e.getAsJsonObject(), req, student, userId));
        return ok(out, rows.size());
    }

    private static JsonObject reply(JsonObject row, Request req, boolean student, String userId) {
        JsonObject out = row.deepCopy();
        out.remove("seen");
        JsonArray files = new JsonArray();
        if (row.has("file")) {
            for (JsonElement e : row.getAsJsonArray("file")) {
                JsonObject f = e.getAsJsonObject();
                JsonObject file = new JsonObject();
                file.addProperty("file_name", str(f, "file_name"));
                file.addProperty("file_url", req.url(str(f, "file_url")));
                files.add(file);
            }
        }
        out.add("file", files);
        if (student) out.addProperty("is_see", holds(row, "seen", userId) ? "已读" : "未读");
        return out;
    }

    /** notice_id, user_id → CommentData; the student has seen it (apps/index/red stops counting it). */
    private JsonObject see(Request req) {
        JsonObject row = state.need("notices", "notice_id", req.need("notice_id"), "通知不存在");
        JsonObject user = state.need("users", "user_id", req.need("user_id"), "用户不存在");
        State.addTo(row, "seen", user.get("user_id").getAsString());
        return ok();
    }

    /** notice_title, notice_content, notice_create_user, notice_school, classroom_id, class_id, notice_public, notice_type → CommentData. */
    private JsonObject add(Request req) {
        String type = req.need("notice_type");
        if (!type.equals("1") && !type.equals("2")) throw new SchoolServer.Fail("类型错误");
        state.need("classrooms", "classroom_id", req.need("classroom_id"), "课堂不存在");
        JsonObject row = new JsonObject();
        row.addProperty("notice_id", state.newId("notices", "notice_id"));
        row.addProperty("notice_school", req.getInt("notice_school", 0));
        row.addProperty("classroom_id", req.getInt("classroom_id", 0));
        row.addProperty("class_id", req.getInt("class_id", 0));
        row.addProperty("notice_type", Integer.parseInt(type));
        row.addProperty("notice_title", req.need("notice_title"));
        row.addProperty("notice_content", req.get("notice_content"));
        row.addProperty("notice_create_user", req.get("notice_create_user"));
        row.addProperty("notice_public", req.get("notice_public"));
        row.addProperty("create_time", State.now());
        row.add("file", new JsonArray());
        row.add("seen", new JsonArray());
        state.insert("notices", row);
        return ok();
    }

    /** DELETE with form body notice_id → CommentData. */
    private JsonObject delete(Request req) {
        if (!state.remove("notices", "notice_id", req.need("notice_id"))) throw new SchoolServer.Fail("通知不存在");
        return ok();
    }
}
