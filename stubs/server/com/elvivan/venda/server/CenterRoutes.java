// Stand-in for the school's server (which can't be had), for tests and local runs: the paths of
// the personal centre.
package com.elvivan.venda.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.elvivan.venda.server.SchoolServer.ok;
import static com.elvivan.venda.server.State.num;
import static com.elvivan.venda.server.State.str;

/**
 * Password, profile and avatar upload, and scores. Score rows live under "integrals" as
 * {integral_id, user_id, classroom_id, integral_name, gain_num, create_time}; a student's score in
 * a classroom is the sum of its rows' gain_num. Uploads are kept as {upload_id, path} under "uploads".
 */
final class CenterRoutes {

    private final State state;

    CenterRoutes(SchoolServer server) {
        state = server.state;
        server.route("gg/common/editPassword", this::password);
        server.route("gg/file/upload", this::upload);
        server.route("gg/common/edituser", this::editUser);
        server.route("gg/common/getUserIntegral", this::ranking);
        server.route("gg/common/getIntegralInfo", this::record);
        server.route("gg/common/getpcuserintegral", this::statistics);
    }

    /** user_id, old_password, password, password_confirm → CommentData; the next login needs the new one. */
    private JsonObject password(Request req) {
        JsonObject user = state.need("users", "user_id", req.need("user_id"), "用户不存在");
        if (!str(user, "user_password").equals(req.get("old_password"))) throw new SchoolServer.Fail("原密码错误");
        String password = req.need("password");
        if (!password.equals(req.get("password_confirm"))) throw new SchoolServer.Fail("两次输入的密码不一致");
        user.addProperty("user_password", password);
        JsonObject reply = ok();
        reply.addProperty("msg", "密码修改成功");
        return reply;
    }

    /** multipart "file" → UploadFileData: data = the URL the file is now served at. */
    private JsonObject upload(Request req) {
        Request.Upload file = req.files.get("file");
        if (file == null) throw new SchoolServer.Fail("没有文件");
        int id = state.newId("uploads", "upload_id");
        String name = file.fileName == null ? "" : file.fileName;
        String path = "uploads/file/" + id + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        state.putFile(path, file.bytes);
        JsonObject row = new JsonObject();
        row.addProperty("upload_id", id);
        row.addProperty("path", path);
        state.insert("uploads", row);
        return ok(req.url(path));
    }

    /** user_id, name, user_head_url (kept when not sent), user_phone, user_sex → EditUserData. */
    private JsonObject editUser(Request req) {
        JsonObject user = state.need("users", "user_id", req.need("user_id"), "用户不存在");
        user.addProperty("name", req.need("name"));
        user.addProperty("user_phone", req.get("user_phone"));
        user.addProperty("user_sex", req.get("user_sex"));
        if (!req.get("user_head_url").isEmpty()) user.addProperty("user_head_url", req.get("user_head_url"));
        JsonObject data = new JsonObject();
        data.addProperty("name", str(user, "name"));
        data.addProperty("user_phone", str(user, "user_phone"));
        data.addProperty("user_sex", str(user, "user_sex"));
        data.addProperty("user_head_url", req.url(str(user, "user_head_url")));
        return ok(data);
    }

    /** user_id, class_id, classroom_id → OrderListData: the ranking, and the asking student's own row. */
    private JsonObject ranking(Request req) {
        JsonObject user = state.need("users", "user_id", req.need("user_id"), "用户不存在");
        List<JsonObject> rows = ranked(req);
        JsonObject data = new JsonObject();
        data.addProperty("name", str(user, "name"));
        data.addProperty("no", 0);
        data.addProperty("user_integral", 0);
        data.addProperty("user_head_url", req.url(str(user, "user_head_url")));
        for (JsonObject row : rows) {
            if (State.same(row.get("user_id"), user.get("user_id"))) {
                data.add("no", row.get("no"));
                data.add("user_integral", row.get("user_integral"));
            }
        }
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        data.add("list", list);
        return ok(data);
    }

    /** user_id, classroom_id, page, limit → GoalRecordData: the total and a page of the rows, newest first. */
    private JsonObject record(Request req) {
        state.need("users", "user_id", req.need("user_id"), "用户不存在");
        List<JsonObject> rows = scores(req.get("user_id"), req.need("classroom_id"));
        int total = 0;
        for (JsonObject r : rows) total += num(r, "gain_num");
        rows.sort((a, b) -> num(b, "integral_id") - num(a, "integral_id"));
        JsonObject data = new JsonObject();
        data.addProperty("user_integral", total);
        data.add("list", State.page(rows, req));
        return ok(data, rows.size());
    }

    /** user_id, class_id, classroom_id, page, limit → OrderListData: a page of the class's students with their totals. */
    private JsonObject statistics(Request req) {
        state.need("users", "user_id", req.need("user_id"), "用户不存在");
        List<JsonObject> rows = ranked(req);
        JsonObject data = new JsonObject();
        data.add("list", State.page(rows, req));
        return ok(data, rows.size());
    }

    /** The students of class_id with their totals in classroom_id, highest first, numbered from 1. */
    private List<JsonObject> ranked(Request req) {
        JsonObject sclass = state.need("classes", "class_id", req.need("class_id"), "班级不存在");
        String classroom = req.need("classroom_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : state.list("users")) {
            if (!State.holds(sclass, "students", u.get("user_id"))) continue;
            int total = 0;
            for (JsonObject r : scores(str(u, "user_id"), classroom)) total += num(r, "gain_num");
            JsonObject row = new JsonObject();
            row.add("user_id", u.get("user_id"));
            row.addProperty("name", str(u, "name"));
            row.addProperty("user_name", str(u, "user_name"));
            row.addProperty("user_integral", total);
            row.addProperty("user_head_url", req.url(str(u, "user_head_url")));
            rows.add(row);
        }
        rows.sort((a, b) -> num(b, "user_integral") - num(a, "user_integral"));
        for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("no", i + 1);
        return rows;
    }

    private List<JsonObject> scores(String userId, String classroomId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : state.where("integrals", "user_id", userId)) {
            if (State.same(r.get("classroom_id"), classroomId)) out.add(r);
        }
        return out;
    }
}
