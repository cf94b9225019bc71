// Stands in for the school's server (which can't be had) for tests and local runs: the login,
// classroom choice, home red dots and chapter list paths of the server stand-in.
package com.elvivan.venda.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.elvivan.venda.server.SchoolServer.ok;
import static com.elvivan.venda.server.State.holds;
import static com.elvivan.venda.server.State.num;
import static com.elvivan.venda.server.State.same;
import static com.elvivan.venda.server.State.str;

/**
 * Log in (student, teacher), the user's classrooms (student, teacher), the student's unseen counts
 * and a course's chapters. Reads "schools", "users", "classes", "classrooms", "courses", and for the
 * counts "notices" and "quizzes" (filled by later parts).
 */
final class CoreRoutes {

    /**
     * The login reply's "type": "1" means the URLs in replies are absolute and used as they are
     * (the app then also downloads from its typed address).
     */
    static final String HTTP_TYPE = "1";

    private final State state;

    CoreRoutes(SchoolServer server) {
        state = server.state;
        server.route("apps/index/login", req -> login(req, "student"));
        server.route("appt/index/login", req -> login(req, "teacher"));
        server.route("pcs/index/getClassroom", this::studentClassrooms);
        server.route("appt/index/getclassroom", this::teacherClassrooms);
        server.route("apps/index/red", this::red);
        server.route("apps/course_list/getlist", this::chapters);
        server.route("appt/course_list/getlist", this::chapters);
    }

    /** user_name, user_password → LoginInfo: type and data{user_id, user_school_name, user_head_url, name, …}. */
    private JsonObject login(Request req, String role) {
        JsonObject user = null;
        for (JsonObject u : state.where("users", "user_name", req.get("user_name"))) {
            if (str(u, "role").equals(role)) user = u;
        }
        if (user == null) throw new SchoolServer.Fail("用户不存在");
        if (!str(user, "user_password").equals(req.get("user_password"))) throw new SchoolServer.Fail("密码错误");
        JsonObject school = state.find("schools", "school_id", user.get("school_id"));
        JsonObject data = new JsonObject();
        data.add("user_id", user.get("user_id"));
        data.addProperty("user_name", str(user, "user_name"));
        data.add("user_school", user.get("school_id"));
        data.addProperty("user_school_name", school == null ? "" : str(school, "school_name"));
        data.addProperty("user_head_url", req.url(str(user, "user_head_url")));
        data.addProperty("name", str(user, "name"));
        data.addProperty("user_sex", str(user, "user_sex"));
        data.addProperty("user_phone", str(user, "user_phone"));
        JsonObject reply = ok(data);
        reply.addProperty("type", HTTP_TYPE);
        return reply;
    }

    /** user_id → LoginSelectStudentData: the classrooms of the student's classes, {classroom{…}, sclass{…}} each. */
    private JsonObject studentClassrooms(Request req) {
        JsonObject user = state.need("users", "user_id", req.get("user_id"), "用户不存在");
        JsonArray rows = new JsonArray();
        for (JsonObject sclass : state.list("classes")) {
            if (!holds(sclass, "students", user.get("user_id"))) continue;
            for (JsonObject room : state.where("classrooms", "class_id", sclass.get("class_id"))) {
                JsonObject course = course(room);
                JsonObject classroom = new JsonObject();
                classroom.add("classroom_id", room.get("classroom_id"));
                classroom.addProperty("classroom_name", str(room, "classroom_name"));
                classroom.add("course_id", room.get("course_id"));
                classroom.addProperty("course_name", str(course, "course_name"));
                classroom.addProperty("course_url", req.url(str(course, "course_url")));
                classroom.addProperty("user_name", teacherName(room));
                JsonObject row = new JsonObject();
                row.add("classroom", classroom);
                row.add("sclass", sclass(sclass));
                rows.add(row);
            }
        }
        return ok(rows);
    }

    /** user_id → LoginSelectTeacherData: the teacher's classrooms, flat, with their class in classroom_class. */
    private JsonObject teacherClassrooms(Request req) {
        JsonObject user = state.need("users", "user_id", req.get("user_id"), "用户不存在");
        JsonArray rows = new JsonArray();
        for (JsonObject room : state.where("classrooms", "teacher_id", user.get("user_id"))) {
            JsonObject course = course(room);
            JsonObject sclass = state.find("classes", "class_id", room.get("class_id"));
            if (sclass == null) sclass = new JsonObject();
            JsonObject row = new JsonObject();
            row.add("classroom_id", room.get("classroom_id"));
            row.addProperty("classroom_name", str(room, "classroom_name"));
            row.add("school_id", sclass.get("school_id"));
            row.add("course_id", room.get("course_id"));
            row.addProperty("course_name", str(course, "course_name"));
            row.addProperty("course_url", req.url(str(course, "course_url")));
            row.add("class_id", room.get("class_id"));
            row.addProperty("class_name", str(sclass, "class_name"));
            JsonObject entry = new JsonObject();
            entry.add("sclass", sclass(sclass));
            JsonArray classes = new JsonArray();
            classes.add(entry);
            row.add("classroom_class", classes);
            rows.add(row);
        }
        return ok(rows);
    }

    /**
     * user_id, classroom_id, class_id → DotData: what the student hasn't seen yet in that classroom
     * and class: notices (notice_type 1) and homework ("task", notice_type 2) without the user in
     * "seen"; exams ("test", questionnaire_type 1) and questionnaires (questionnaire_type 2) without
     * the user in "read".
     */
    private JsonObject red(Request req) {
        JsonObject user = state.need("users", "user_id", req.get("user_id"), "用户不存在");
        state.need("classrooms", "classroom_id", req.get("classroom_id"), "课堂不存在");
        Object userId = user.get("user_id");
        int notice = 0, task = 0, test = 0, questionnaire = 0;
        for (JsonObject n : state.list("notices")) {
            if (!inRoom(n, req) || holds(n, "seen", userId)) continue;
            if (num(n, "notice_type") == 1) notice++;
            else if (num(n, "notice_type") == 2) task++;
        }
        for (JsonObject q : state.list("quizzes")) {
            if (!inRoom(q, req) || holds(q, "read", userId)) continue;
            if (num(q, "questionnaire_type") == 1) test++;
            else if (num(q, "questionnaire_type") == 2) questionnaire++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("notice", notice);
        data.addProperty("task", task);
        data.addProperty("test", test);
        data.addProperty("questionnaire", questionnaire);
        return ok(data);
    }

    /** course_id → CourceListData: data = the chapters (each with its "children" if it has any), data_content = the course. */
    private JsonObject chapters(Request req) {
        JsonObject course = state.need("courses", "course_id", req.get("course_id"), "课程不存在");
        JsonArray chapters = course.has("chapters") ? course.getAsJsonArray("chapters").deepCopy() : new JsonArray();
        JsonObject content = new JsonObject();
        content.add("course_id", course.get("course_id"));
        content.addProperty("course_name", str(course, "course_name"));
        content.addProperty("course_url", req.url(str(course, "course_url")));
        JsonObject teacher = state.find("users", "user_id", course.get("teacher_id"));
        content.addProperty("user_name", teacher == null ? "" : str(teacher, "name"));
        JsonObject reply = ok(chapters);
        reply.add("data_content", content);
        return reply;
    }

    private boolean inRoom(JsonObject row, Request req) {
        return same(row.get("classroom_id"), req.get("classroom_id")) && same(row.get("class_id"), req.get("class_id"));
    }

    private JsonObject course(JsonObject classroom) {
        JsonObject course = state.find("courses", "course_id", classroom.get("course_id"));
        return course == null ? new JsonObject() : course;
    }

    private String teacherName(JsonObject classroom) {
        JsonObject teacher = state.find("users", "user_id", classroom.get("teacher_id"));
        return teacher == null ? "" : str(teacher, "name");
    }

    private static JsonObject sclass(JsonObject sclass) {
        JsonObject out = new JsonObject();
        out.add("school_id", sclass.get("school_id"));
        out.add("class_id", sclass.get("class_id"));
        out.addProperty("class_name", str(sclass, "class_name"));
        return out;
    }
}
