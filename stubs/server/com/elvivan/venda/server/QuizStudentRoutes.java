// Stand-in for the school's server (which can't be had), for tests and local runs: the paths of
// exams and questionnaires, student side.
package com.elvivan.venda.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static com.elvivan.venda.server.SchoolServer.ok;
import static com.elvivan.venda.server.State.num;
import static com.elvivan.venda.server.State.same;
import static com.elvivan.venda.server.State.str;

/**
 * A student's exams and questionnaires: the list with the student's own progress, the questions to
 * answer, the answers handed in, the score and rank, and the analysis. Reads "quizzes" and
 * "papers" (see QuizTeacherRoutes); the student's answer sheets are the
 * rows of "quiz_answers": {quiz_id, user_id, state_time (first opened), end_time (handed in, null
 * until then), answers:[{questions_id, user_answer ("id,id")}]}. Scores are never stored: a
 * question earns its fraction when the picked ids are exactly its right ones (is_true 2).
 */
final class QuizStudentRoutes {

    private final State state;

    QuizStudentRoutes(SchoolServer server) {
        state = server.state;
        server.route("apps/quiz/getList", this::list);
        server.route("apps/quiz/read", this::read);
        server.route("apps/quiz/getquestionslist", this::questionsList);
        server.route("apps/quiz/submission", this::submission);
        server.route("apps/quiz/getquizlist", this::ranking);
        server.route("apps/quiz/getAnswer", this::answers);
    }

    /** class_id, user_id, questionnaire_type, classroom_id, page, limit → TestListData with quiz_user {state_time, end_time}. */
    private JsonObject list(Request req) {
        List<JsonObject> quizzes = QuizTeacherRoutes.quizzes(state, req);
        JsonArray rows = new JsonArray();
        for (JsonElement e : State.page(quizzes, req)) {
            JsonObject quiz = e.getAsJsonObject();
            JsonObject row = QuizTeacherRoutes.listRow(state, quiz);
            JsonObject sheet = sheet(quiz.get("quiz_id"), req.get("user_id"));
            if (sheet != null) {
                JsonObject user = new JsonObject();
                user.add("state_time", sheet.get("state_time"));
                user.add("end_time", submitted(sheet) ? sheet.get("end_time") : JsonNull.INSTANCE);
                row.add("quiz_user", user);
            }
            rows.add(row);
        }
        return ok(rows, quizzes.size());
    }

    /** quiz_id, user_id → CommentData: the user has seen the quiz (apps/index/red no longer counts it). */
    private JsonObject read(Request req) {
        State.addTo(quiz(req), "read", req.need("user_id"));
        return ok();
    }

    /**
     * quiz_id, user_id, questionnaire_id → TestDetailDataS: the questions with the user's saved
     * answers. state 2: the quiz has ended and the user handed in nothing (nothing to answer or
     * review); else 1. Opening a running quiz starts the user's sheet.
     */
    private JsonObject questionsList(Request req) {
        JsonObject quiz = quiz(req);
        String userId = req.need("user_id");
        JsonObject sheet = sheet(quiz.get("quiz_id"), userId);
        int quizState = QuizTeacherRoutes.quizState(quiz);
        if (sheet == null && quizState == 2) sheet = newSheet(quiz, userId);
        JsonArray rows = new JsonArray();
        for (JsonElement e : QuizTeacherRoutes.questions(QuizTeacherRoutes.paper(state, quiz.get("questionnaire_id")))) {
            JsonObject question = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("questions_id", question.get("questions_id"));
            row.addProperty("fraction", str(question, "fraction"));
            row.addProperty("user_answer", userAnswer(sheet, question));
            row.add("questions", questionBody(question));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("questions", rows);
        JsonObject reply = ok(data);
        reply.addProperty("state", quizState == 3 && (sheet == null || !submitted(sheet)) ? 2 : 1);
        return reply;
    }

    /**
     * quiz_id, user_id, questions_id, user_answer, classroom_id, answer_id, fraction, answer_arr →
     * CommentData: stores the one answer, and with answer_arr (JSON [{questions_id, user_answer,
     * answer_id, fraction}]) every answer of it, handing the sheet in. Scoring uses the paper's
     * right answers, not the answer_id and fraction sent.
     */
    private JsonObject submission(Request req) {
        JsonObject quiz = quiz(req);
        if (QuizTeacherRoutes.quizState(quiz) == 1) throw new SchoolServer.Fail("考试未开始");
        String userId = req.need("user_id");
        JsonObject sheet = sheet(quiz.get("quiz_id"), userId);
        if (sheet == null) sheet = newSheet(quiz, userId);
        store(sheet, req.get("questions_id"), req.get("user_answer"));
        if (!req.get("answer_arr").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(req.get("answer_arr")).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                store(sheet, str(a, "questions_id"), str(a, "user_answer"));
            }
            sheet.addProperty("end_time", State.now());
        }
        JsonObject reply = ok();
        reply.addProperty("msg", "提交成功");
        return reply;
    }

    /**
     * quiz_id, user_id, class_id → TestResulteData: the user's name, rank (no, 0 if not handed in),
     * score and head, and the handed-in sheets of the quiz ranked by score (ties share a rank).
     */
    private JsonObject ranking(Request req) {
        JsonObject quiz = quiz(req);
        JsonObject paper = QuizTeacherRoutes.paper(state, quiz.get("questionnaire_id"));
        Map<JsonObject, Integer> scores = new HashMap<>();
        List<JsonObject> sheets = new ArrayList<>();
        for (JsonObject s : state.where("quiz_answers", "quiz_id", quiz.get("quiz_id"))) {
            if (!submitted(s)) continue;
            sheets.add(s);
            scores.put(s, score(paper, s));
        }
        sheets.sort((a, b) -> !scores.get(a).equals(scores.get(b)) ? scores.get(b) - scores.get(a)
                : str(a, "end_time").compareTo(str(b, "end_time")));
        JsonObject data = entry(req, req.need("user_id"), 0, 0);
        JsonArray list = new JsonArray();
        int no = 0;
        for (int i = 0; i < sheets.size(); i++) {
            JsonObject s = sheets.get(i);
            if (i == 0 || !scores.get(s).equals(scores.get(sheets.get(i - 1)))) no = i + 1;
            list.add(entry(req, str(s, "user_id"), no, scores.get(s)));
            if (same(s.get("user_id"), req.get("user_id"))) data = entry(req, str(s, "user_id"), no, scores.get(s));
        }
        data.add("list", list);
        return ok(data);
    }

    /**
     * quiz_id, user_id, questionnaire_id → TestResultFenxiInfo: each question with its right answers
     * and the user's picks; refused before the user handed in while the quiz still runs.
     */
    private JsonObject answers(Request req) {
        JsonObject quiz = quiz(req);
        JsonObject sheet = sheet(quiz.get("quiz_id"), req.need("user_id"));
        if (QuizTeacherRoutes.quizState(quiz) != 3 && (sheet == null || !submitted(sheet))) {
            throw new SchoolServer.Fail("提交后才能查看解析");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : QuizTeacherRoutes.questions(QuizTeacherRoutes.paper(state, quiz.get("questionnaire_id")))) {
            JsonObject question = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("questions_id", question.get("questions_id"));
            row.addProperty("user_answer", userAnswer(sheet, question));
            row.addProperty("fraction", str(question, "fraction"));
            row.add("questions", questionBody(question));
            rows.add(row);
        }
        return ok(rows);
    }

    // ---- helpers ----

    private JsonObject quiz(Request req) {
        return state.need("quizzes", "quiz_id", req.need("quiz_id"), "考试不存在");
    }

    private JsonObject sheet(JsonElement quizId, String userId) {
        for (JsonObject s : state.where("quiz_answers", "quiz_id", quizId)) {
            if (same(s.get("user_id"), userId)) return s;
        }
        return null;
    }

    private JsonObject newSheet(JsonObject quiz, String userId) {
        JsonObject sheet = new JsonObject();
        sheet.add("quiz_id", quiz.get("quiz_id"));
        sheet.addProperty("user_id", Integer.parseInt(userId));
        sheet.addProperty("state_time", State.now());
        sheet.add("end_time", JsonNull.INSTANCE);
        sheet.add("answers", new JsonArray());
        return state.insert("quiz_answers", sheet);
    }

    private static boolean submitted(JsonObject sheet) {
        return !str(sheet, "end_time").isEmpty();
    }

    /** Sets (or replaces) the sheet's answer to a question; an empty questions_id stores nothing. */
    private static void store(JsonObject sheet, String questionsId, String userAnswer) {
        if (questionsId.isEmpty() || questionsId.equals("0")) return;
        JsonArray answers = sheet.getAsJsonArray("answers");
        for (JsonElement e : answers) {
            if (same(e.getAsJsonObject().get("questions_id"), questionsId)) {
                e.getAsJsonObject().addProperty("user_answer", userAnswer);
                return;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("questions_id", Integer.parseInt(questionsId));
        answer.addProperty("user_answer", userAnswer);
        answers.add(answer);
    }

    /** The user's answer to a question ("" for none). */
    private static String userAnswer(JsonObject sheet, JsonObject question) {
        if (sheet == null) return "";
        for (JsonElement e : sheet.getAsJsonArray("answers")) {
            if (same(e.getAsJsonObject().get("questions_id"), question.get("questions_id"))) {
                return str(e.getAsJsonObject(), "user_answer");
            }
        }
        return "";
    }

    /** The sum of the fractions of the questions answered with exactly their right answers. */
    private static int score(JsonObject paper, JsonObject sheet) {
        int total = 0;
        for (JsonElement e : QuizTeacherRoutes.questions(paper)) {
            JsonObject question = e.getAsJsonObject();
            TreeSet<String> right = new TreeSet<>();
            for (JsonElement a : question.getAsJsonArray("answer")) {
                if (num(a.getAsJsonObject(), "is_true") == 2) right.add(str(a.getAsJsonObject(), "answer_id"));
            }
            String picked = userAnswer(sheet, question);
            if (!right.isEmpty() && right.equals(new TreeSet<>(Arrays.asList(picked.split(","))))) {
                total += num(question, "fraction");
            }
        }
        return total;
    }

    /** A question without its fraction: {questions_type, questions_title, questions_analysis, answer}. */
    private static JsonObject questionBody(JsonObject question) {
        JsonObject body = question.deepCopy();
        body.remove("fraction");
        return body;
    }

    /** {user_name, no, fraction, user_head_url} of a user. */
    private JsonObject entry(Request req, String userId, int no, int score) {
        JsonObject user = state.need("users", "user_id", userId, "用户不存在");
        JsonObject row = new JsonObject();
        row.addProperty("user_name", str(user, "name"));
        row.addProperty("no", no);
        row.addProperty("fraction", String.valueOf(score));
        row.addProperty("user_head_url", req.url(str(user, "user_head_url")));
        return row;
    }
}
