// Stand-in for the school's server (which can't be had), for tests and local runs: the paths of
// sign-in.
package com.elvivan.venda.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.elvivan.venda.server.SchoolServer.ok;
import static com.elvivan.venda.server.State.num;
import static com.elvivan.venda.server.State.same;
import static com.elvivan.venda.server.State.str;

/**
 * Signs of a classroom and class, under "signs": {sign_id, sign_type (1 one-key, 2 gesture),
 * sign_gesture (the digits, "" for one-key), sign_state (2 open, 3 ended, 4 abandoned),
 * classroom_id, class_id, course_id, sign_create_user, create_time, students:[{sign_user_id,
 * user_id, sign_user_state}]}. A student's state: 1 not signed, 2 signed, 3 absent, 4 leave,
 * 5 sick leave, 6 late, 7 left early.
 */
final class SignRoutes {

    private final State state;

    SignRoutes(SchoolServer server) {
        state = server.state;
        server.route("appt/sign/getList", this::teacherList);
        server.route("apps/sign/getList", this::studentList);
        server.route("appt/sign/add", this::add);
        server.route("appt/sign/editState", this::editState);
        server.route("appt/sign/editUserState", this::teacherEditUser);
        server.route("apps/sign/editUserState", this::studentSign);
    }

    /**
     * With sign_id: SignInfoListData, data = [that sign with sign_student, each student of it with
     * name and state]. Otherwise classroom_id, class_id, page, limit → SignListDataT, newest first,
     * without abandoned signs (the teacher's list knows only open and ended ones).
     */
    private JsonObject teacherList(Request req) {
        if (!req.get("sign_id").isEmpty()) {
            JsonObject sign = state.need("signs", "sign_id", req.get("sign_id"), "签到不存在");
            JsonObject row = row(sign);
            JsonArray students = new JsonArray();
            for (JsonObject entry : entries(sign)) {
                JsonObject user = state.find("users", "user_id", entry.get("user_id"));
                JsonObject student = entry.deepCopy();
                student.addProperty("name", user == null ? "" : str(user, "name"));
                students.add(student);
            }
            row.add("sign_student", students);
            JsonArray one = new JsonArray();
            one.add(row);
            return ok(one);
        }
        List<JsonObject> signs = signs(req);
        signs.removeIf(s -> num(s, "sign_state") == 4);
        JsonArray out = new JsonArray();
        for (JsonElement e : State.page(signs, req)) out.add(row(e.getAsJsonObject()));
        return ok(out, signs.size());
    }

    /** user_id, classroom_id, class_id, page, limit → SignListDataS: the signs the student is in, with sign_user. */
    private JsonObject studentList(Request req) {
        String userId = req.need("user_id");
        List<JsonObject> signs = new ArrayList<>();
        for (JsonObject sign : signs(req)) {
            if (entry(sign, userId) != null) signs.add(sign);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : State.page(signs, req)) {
            JsonObject sign = e.getAsJsonObject();
            JsonObject row = row(sign);
            row.add("sign_user", entry(sign, userId).deepCopy());
            out.add(row);
        }
        return ok(out, signs.size());
    }

    /**
     * sign_type, sign_gesture, sign_create_user, classroom_id, course_id, class_id → CommentDataData:
     * an open sign with every student of the class not yet signed; data = the new sign_id.
     */
    private JsonObject add(Request req) {
        String type = req.need("sign_type");
        if (!type.equals("1") && !type.equals("2")) throw new SchoolServer.Fail("签到类型错误");
        if (type.equals("2")) req.need("sign_gesture");
        JsonObject room = state.need("classrooms", "classroom_id", req.need("classroom_id"), "课堂不存在");
        String classId = req.get("class_id").isEmpty() ? str(room, "class_id") : req.get("class_id");
        JsonObject sclass = state.need("classes", "class_id", classId, "班级不存在");
        int signId = state.newId("signs", "sign_id");
        int signUserId = 0;
        for (JsonObject sign : state.list("signs")) {
            for (JsonObject entry : entries(sign)) signUserId = Math.max(signUserId, num(entry, "sign_user_id"));
        }
        JsonArray students = new JsonArray();
        if (sclass.has("students")) {
            for (JsonElement userId : sclass.getAsJsonArray("students")) {
                JsonObject entry = new JsonObject();
                entry.addProperty("sign_user_id", ++signUserId);
                entry.add("user_id", userId);
                entry.addProperty("sign_user_state", 1);
                students.add(entry);
            }
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("sign_id", signId);
        sign.addProperty("sign_type", Integer.parseInt(type));
        sign.addProperty("sign_gesture", type.equals("2") ? req.get("sign_gesture") : "");
        sign.addProperty("sign_state", 2);
        sign.add("classroom_id", room.get("classroom_id"));
        sign.add("class_id", sclass.get("class_id"));
        sign.addProperty("course_id", req.get("course_id"));
        sign.addProperty("sign_create_user", req.get("sign_create_user"));
        sign.addProperty("create_time", State.now());
        sign.add("students", students);
        state.insert("signs", sign);
        return ok(signId);
    }

    /** sign_id, sign_state "3" (end) or "4" (abandon) → CommentData; only an open sign changes. */
    private JsonObject editState(Request req) {
        JsonObject sign = state.need("signs", "sign_id", req.need("sign_id"), "签到不存在");
        String to = req.need("sign_state");
        if (!to.equals("3") && !to.equals("4")) throw new SchoolServer.Fail("签到状态错误");
        if (num(sign, "sign_state") != 2) throw new SchoolServer.Fail("签到已结束");
        sign.addProperty("sign_state", Integer.parseInt(to));
        return ok();
    }

    /** sign_user_id, sign_user_state (1–7) → CommentData: the teacher sets one student's state. */
    private JsonObject teacherEditUser(Request req) {
        String id = req.need("sign_user_id");
        int to = req.getInt("sign_user_state", 0);
        if (to < 1 || to > 7) throw new SchoolServer.Fail("状态错误");
        for (JsonObject sign : state.list("signs")) {
            for (JsonObject entry : entries(sign)) {
                if (same(entry.get("sign_user_id"), id)) {
                    entry.addProperty("sign_user_state", to);
                    return ok();
                }
            }
        }
        throw new SchoolServer.Fail("签到记录不存在");
    }

    /**
     * sign_id, user_id, sign_gesture, classroom_id, sign_user_state → CommentData: the student signs
     * an open sign; a gesture sign only with its digits.
     */
    private JsonObject studentSign(Request req) {
        JsonObject sign = state.need("signs", "sign_id", req.need("sign_id"), "签到不存在");
        JsonObject entry = entry(sign, req.need("user_id"));
        if (entry == null) throw new SchoolServer.Fail("你不在本次签到的班级中");
        if (num(sign, "sign_state") != 2) throw new SchoolServer.Fail("签到已结束");
        if (num(sign, "sign_type") == 2 && !str(sign, "sign_gesture").equals(req.get("sign_gesture"))) {
            throw new SchoolServer.Fail("手势错误，签到失败");
        }
        entry.addProperty("sign_user_state", req.getInt("sign_user_state", 2));
        return ok();
    }

    /** The signs of the request's classroom_id (and class_id when sent), newest first. */
    private List<JsonObject> signs(Request req) {
        List<JsonObject> signs = state.where("signs", "classroom_id", req.need("classroom_id"));
        if (!req.get("class_id").isEmpty()) signs.removeIf(s -> !same(s.get("class_id"), req.get("class_id")));
        signs.sort(Comparator.comparing((JsonObject s) -> str(s, "create_time"))
                .thenComparingInt(s -> num(s, "sign_id")).reversed());
        return signs;
    }

    /** A sign as the lists show it: without its gesture and students, with class_name. */
    private JsonObject row(JsonObject sign) {
        JsonObject out = sign.deepCopy();
        out.remove("sign_gesture");
        out.remove("students");
        JsonObject sclass = state.find("classes", "class_id", sign.get("class_id"));
        out.addProperty("class_name", sclass == null ? "" : str(sclass, "class_name"));
        return out;
    }

    private static List<JsonObject> entries(JsonObject sign) {
        List<JsonObject> out = new ArrayList<>();
        if (sign.has("students")) {
            for (JsonElement e : sign.getAsJsonArray("students")) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject entry(JsonObject sign, String userId) {
        for (JsonObject entry : entries(sign)) {
            if (same(entry.get("user_id"), userId)) return entry;
        }
        return null;
    }
}
