// Stand-in for the school's server (which can't be had), for tests and local runs: the paths of
// course chapters and files.
package com.elvivan.venda.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.elvivan.venda.server.SchoolServer.ok;
import static com.elvivan.venda.server.State.str;

/**
 * A sub-chapter's files and the record of who opened which. Reads "course_files" ({file_id,
 * course_list_id, file_name, file_category, file_author, file_url: a served path}); keeps each
 * user's ciphertext in "file_ciphertexts" ({user_id, user_ciphertext}) and each open in
 * "file_browses" ({user_id, file_id, classroom_id, type, browse_time}). The chapter tree itself is
 * CoreRoutes' apps/course_list/getlist.
 */
final class CourseRoutes {

    private final State state;

    CourseRoutes(SchoolServer server) {
        state = server.state;
        server.route("gg/file/getCourseFile", this::files);
        server.route("gg/file/generate", this::generate);
        server.route("gg/file/browse", this::browse);
    }

    /** course_list_id, page, limit → ChapterDetailData: data = [{file{…, file_url absolute}}], count = all the files. */
    private JsonObject files(Request req) {
        List<JsonObject> rows = state.where("course_files", "course_list_id", req.need("course_list_id"));
        List<JsonObject> data = new ArrayList<>();
        for (JsonObject f : rows) {
            JsonObject file = f.deepCopy();
            file.addProperty("file_url", req.url(str(f, "file_url")));
            JsonObject row = new JsonObject();
            row.add("file", file);
            data.add(row);
        }
        JsonArray page = State.page(data, req);
        return ok(page, rows.size());
    }

    /** user_id → GenerateInfo: the user's ciphertext at the top level, made on the first call. */
    private JsonObject generate(Request req) {
        JsonObject user = state.need("users", "user_id", req.need("user_id"), "用户不存在");
        JsonObject row = state.find("file_ciphertexts", "user_id", user.get("user_id"));
        if (row == null) {
            row = new JsonObject();
            row.add("user_id", user.get("user_id"));
            row.addProperty("user_ciphertext", UUID.randomUUID().toString().replace("-", ""));
            state.insert("file_ciphertexts", row);
        }
        JsonObject reply = ok();
        reply.addProperty("user_ciphertext", str(row, "user_ciphertext"));
        return reply;
    }

    /** user_id, file_id, user_ciphertext, type, classroom_id → SeeSourceInfo; records the open. */
    private JsonObject browse(Request req) {
        JsonObject cipher = state.find("file_ciphertexts", "user_id", req.need("user_id"));
        if (cipher == null || !str(cipher, "user_ciphertext").equals(req.get("user_ciphertext"))) {
            throw new SchoolServer.Fail("凭证无效");
        }
        JsonObject file = state.need("course_files", "file_id", req.need("file_id"), "文件不存在");
        JsonObject row = new JsonObject();
        row.add("user_id", cipher.get("user_id"));
        row.add("file_id", file.get("file_id"));
        row.addProperty("classroom_id", req.get("classroom_id"));
        row.addProperty("type", req.get("type"));
        row.addProperty("browse_time", State.now());
        state.insert("file_browses", row);
        return ok();
    }
}
