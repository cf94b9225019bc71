// Stand-in for the school's server (which can't be had), for tests and local runs: the paths of
// exams and questionnaires, teacher side.
package com.elvivan.venda.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.elvivan.venda.server.SchoolServer.ok;
import static com.elvivan.venda.server.State.same;
import static com.elvivan.venda.server.State.str;

/**
 * A classroom's exams and questionnaires ("quizzes"), the paper categories ("dictionary") and the
 * papers with their questions ("papers"), as a teacher sees and changes them. The static helpers
 * (quizState, paper, questions, listRow) are shared with QuizStudentRoutes.
 */
final class QuizTeacherRoutes {

    private final State state;

    QuizTeacherRoutes(SchoolServer server) {
        state = server.state;
        server.route("appt/quiz/getList", this::list);
        server.route("gg/common/getDictionary", this::dictionary);
        server.route("pct/questionnaire/getList", this::papers);
        server.route("appt/quiz/addQuiz", this::add);
        server.route("appt/quiz/editquiz", this::edit);
        server.route("appt/quiz/start", this::start);
        server.route("appt/quiz/delete", this::delete);
        server.route("appt/questionnaire/getQuestionsList", this::paperQuestions);
    }

    // ---- shared with QuizStudentRoutes ----

    /**
     * A quiz row's state: 3 (ended) once its end_time has passed; else 2 (running) once its
     * start_time has passed or the teacher called start ("started": true); else 1 (not started).
     * Times are "yyyy-MM-dd HH:mm:ss", so they compare as strings.
     */
    static int quizState(JsonObject quiz) {
        String now = State.now();
        if (!str(quiz, "end_time").isEmpty() && now.compareTo(str(quiz, "end_time")) >= 0) return 3;
        if (quiz.has("started") && quiz.get("started").getAsBoolean()) return 2;
        if (now.compareTo(str(quiz, "start_time")) >= 0) return 2;
        return 1;
    }

    /** The paper (a "papers" row) of a quiz or of a questionnaire_id; a missing one fails the request. */
    static JsonObject paper(State state, Object questionnaireId) {
        return state.need("papers", "questionnaire_id", questionnaireId, "试卷不存在");
    }

    /** A paper's questions (the live array; copy before changing). */
    static JsonArray questions(JsonObject paper) {
        return paper.has("questions") ? paper.getAsJsonArray("questions") : new JsonArray();
    }

    /** A quiz as a TestListData row, with "quiz_user": null (the student side fills it in). */
    static JsonObject listRow(State state, JsonObject quiz) {
        JsonObject paper = paper(state, quiz.get("questionnaire_id"));
        JsonObject category = state.find("dictionary", "dictionary_id", paper.get("dictionary_id"));
        JsonObject questionnaire = new JsonObject();
        questionnaire.add("questionnaire_id", paper.get("questionnaire_id"));
        questionnaire.addProperty("questionnaire_name", str(paper, "questionnaire_name"));
        questionnaire.addProperty("dictionary_name", category == null ? "" : str(category, "dictionary_name"));
        JsonObject row = new JsonObject();
        row.add("quiz_id", quiz.get("quiz_id"));
        row.addProperty("quiz_state", quizState(quiz));
        row.addProperty("start_time", str(quiz, "start_time"));
        row.addProperty("end_time", str(quiz, "end_time"));
        row.addProperty("count_questions", questions(paper).size());
        row.add("questionnaire", questionnaire);
        row.add("quiz_user", JsonNull.INSTANCE);
        return row;
    }

    /** The quizzes of a classroom and class of one questionnaire_type, newest first. */
    static List<JsonObject> quizzes(State state, Request req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject quiz : state.list("quizzes")) {
            if (same(quiz.get("classroom_id"), req.get("classroom_id")) && same(quiz.get("class_id"), req.get("class_id"))
                    && same(quiz.get("questionnaire_type"), req.get("questionnaire_type"))) {
                out.add(0, quiz);
            }
        }
        return out;
    }

    // ---- paths ----

    /** class_id, questionnaire_type, classroom_id, page, limit → TestListData (count = all rows). */
    private JsonObject list(Request req) {
        List<JsonObject> quizzes = quizzes(state, req);
        JsonArray rows = new JsonArray();
        for (JsonElement quiz : State.page(quizzes, req)) rows.add(listRow(state, quiz.getAsJsonObject()));
        return SchoolServer.ok(rows, quizzes.size());
    }

    /** dictionary_type → DictionaryData: the categories of that type ("4": paper categories). */
    private JsonObject dictionary(Request req) {
        JsonArray rows = new JsonArray();
        for (JsonObject d : state.where("dictionary", "dictionary_type", req.get("dictionary_type"))) {
            JsonObject row = new JsonObject();
            row.add("dictionary_id", d.get("dictionary_id"));
            row.addProperty("dictionary_name", str(d, "dictionary_name"));
            rows.add(row);
        }
        return ok(rows);
    }

    /**
     * questionnaire_create_user, dictionary_id, questionnaire_type, test_questionnaire_type →
     * PaperListData: the user's papers; an empty dictionary_id or questionnaire_type matches all.
     */
    private JsonObject papers(Request req) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : state.where("papers", "questionnaire_create_user", req.get("questionnaire_create_user"))) {
            if (!req.get("dictionary_id").isEmpty() && !same(p.get("dictionary_id"), req.get("dictionary_id"))) continue;
            if (!req.get("questionnaire_type").isEmpty() && !same(p.get("questionnaire_type"), req.get("questionnaire_type"))) continue;
            JsonObject row = new JsonObject();
            row.add("questionnaire_id", p.get("questionnaire_id"));
            row.addProperty("questionnaire_name", str(p, "questionnaire_name"));
            rows.add(row);
        }
        return ok(rows);
    }

    /** class_id, questionnaire_id, quiz_create_user, start_time, end_time, questionnaire_type, classroom_id → CommentData. */
    private JsonObject add(Request req) {
        state.need("classrooms", "classroom_id", req.need("classroom_id"), "课堂不存在");
        JsonObject paper = paper(state, req.need("questionnaire_id"));
        if (req.get("start_time").isEmpty()) throw new SchoolServer.Fail("请选择开始时间");
        if (req.get("end_time").isEmpty()) throw new SchoolServer.Fail("请选择截止时间");
        if (req.get("end_time").compareTo(req.get("start_time")) < 0) throw new SchoolServer.Fail("截止时间不可小于开始时间");
        JsonObject quiz = new JsonObject();
        quiz.addProperty("quiz_id", state.newId("quizzes", "quiz_id"));
        quiz.addProperty("classroom_id", req.getInt("classroom_id", 0));
        quiz.addProperty("class_id", req.getInt("class_id", 0));
        quiz.add("questionnaire_id", paper.get("questionnaire_id"));
        quiz.add("questionnaire_type", paper.get("questionnaire_type"));
        quiz.addProperty("quiz_create_user", req.getInt("quiz_create_user", 0));
        quiz.addProperty("start_time", req.get("start_time"));
        quiz.addProperty("end_time", req.get("end_time"));
        quiz.addProperty("started", false);
        quiz.addProperty("create_time", State.now());
        quiz.add("read", new JsonArray());
        state.insert("quizzes", quiz);
        return done("发布成功");
    }

    /** quiz_id, end_time → CommentData: sets the end time. */
    private JsonObject edit(Request req) {
        JsonObject quiz = quiz(req);
        String end = req.need("end_time");
        if (end.compareTo(str(quiz, "start_time")) < 0) throw new SchoolServer.Fail("截止时间不可小于开始时间");
        quiz.addProperty("end_time", end);
        return done("修改成功");
    }

    /** quiz_id → CommentData: starts the quiz now (refused once it has ended). */
    private JsonObject start(Request req) {
        JsonObject quiz = quiz(req);
        int s = quizState(quiz);
        if (s == 3) throw new SchoolServer.Fail("考试已结束");
        if (s == 2) throw new SchoolServer.Fail("考试已开始");
        quiz.addProperty("started", true);
        quiz.addProperty("start_time", State.now());
        return done("考试已开始");
    }

    /** quiz_id → CommentData: removes the quiz (refused while it runs). */
    private JsonObject delete(Request req) {
        JsonObject quiz = quiz(req);
        if (quizState(quiz) == 2) throw new SchoolServer.Fail("考试进行中，不可删除");
        state.remove("quizzes", "quiz_id", quiz.get("quiz_id"));
        return done("删除成功");
    }

    /** questionnaire_id → TestDetailData: the paper's questions, {fraction, questions{…, answer[…]}} each. */
    private JsonObject paperQuestions(Request req) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : questions(paper(state, req.need("questionnaire_id")))) {
            JsonObject question = e.getAsJsonObject().deepCopy();
            JsonObject row = new JsonObject();
            row.add("questions_id", question.get("questions_id"));
            row.addProperty("fraction", str(question, "fraction"));
            question.remove("fraction");
            row.add("questions", question);
            rows.add(row);
        }
        return ok(rows);
    }

    /** A success reply whose msg (which the app toasts) is msg. */
    private static JsonObject done(String msg) {
        JsonObject reply = ok();
        reply.addProperty("msg", msg);
        return reply;
    }

    private JsonObject quiz(Request req) {
        return state.need("quizzes", "quiz_id", req.need("quiz_id"), "考试不存在");
    }
}
