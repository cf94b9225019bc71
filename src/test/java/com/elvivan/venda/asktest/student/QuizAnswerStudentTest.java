package com.elvivan.venda.asktest.student;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvivan.venda.R;
import com.elvivan.venda.ask_test.AskTestActivity;
import com.elvivan.venda.ask_test.test.detail.TestDetailSActivity;
import com.elvivan.venda.ask_test.test.detail.TestDetailSAnalysisActivity;
import com.elvivan.venda.ask_test.test.detail.TestOrderActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Answering and submitting, the score panel, the analysis, the review and the ranking (a phone tall enough for 4 answers). */
@Config(qualifiers = "w360dp-h760dp")
public class QuizAnswerStudentTest extends QuizStudentTestCase {

    /**
     * Answering an exam, then the ranking from the submitted panel: one question at a time, multiple choice sent
     * in id order whatever the order shown, the sheet handed in and scored.
     */
    @Test
    public void answerAndSubmitAnExam() {
        student();
        JsonObject multi = server.state.find("papers", "questionnaire_id", 602).getAsJsonArray("questions").get(1).getAsJsonObject();
        JsonArray reversed = new JsonArray();
        for (int i = 3; i >= 0; i--) reversed.add(multi.getAsJsonArray("answer").get(i));
        multi.add("answer", reversed); // shown as finally, goto, catch, try
        server.state.find("quizzes", "quiz_id", 2).addProperty("end_time", time(86_400_000)); // the countdown's int holds ~68 years
        AskTestActivity hub = openHub("test");
        tapRow(exams(hub).getMRecyclerView(), 1); // quiz 2, running
        Activity exam = openNext(hub);
        waitUntil("question 1", () -> title(exam).equals("1、int 类型占多少字节？(单选 10分）"));

        pick(exam, "2");
        pick(exam, "4"); // single choice: the new pick replaces the old
        assertEquals("4\n", ticked(exam));
        tap(exam, R.id.nextTest);
        waitUntil("question 2", () -> title(exam).startsWith("2、下列哪些关键字用于异常处理？(多选 20分）"));
        assertEquals("811", answer(sheet(2, 2), 704));
        pick(exam, "finally");
        pick(exam, "catch");
        pick(exam, "try");
        tap(exam, R.id.nextTest);
        waitUntil("question 3", () -> title(exam).startsWith("3、String 是基本数据类型。(判断 10分）"));
        assertEquals("813,814,816", answer(sheet(2, 2), 705));
        pick(exam, "错");
        assertEquals("提交试卷", ((TextView) exam.findViewById(R.id.upTest)).getText().toString());
        tap(exam, R.id.upTest);
        waitUntil("handed in", exam::isFinishing);
        JsonObject sheet = sheet(2, 2);
        assertFalse(sheet.get("end_time").isJsonNull());
        assertEquals("818", answer(sheet, 706));

        Activity done = openNext(exam);
        assertEquals(View.VISIBLE, done.findViewById(R.id.rl_donePart).getVisibility());
        assertEquals("Java 期中考试", ((TextView) done.findViewById(R.id.title)).getText().toString());
        assertTrue(texts(done), texts(done).contains("已提交\n返回考试列表"));
        tap(done, R.id.tv_see_order);
        Activity order = openNext(done);
        waitUntil("ranking", () -> texts(order.findViewById(R.id.ll_bottomPart)).equals("第\n1\n名\n李明\n40\n分\n"));
    }

    /** A questionnaire: answering until the end time runs out hands the answers in by itself, the shown pick too. */
    @Test
    public void questionnaireCountdownSubmits() {
        student();
        String end = time(8000); // the answering below takes a second or two
        Activity ask = open(TestDetailSActivity.class, timedQuestionnaire(end));
        waitUntil("question 1", () -> title(ask).equals("1、你觉得本课程的难度如何？(单选）"));
        pick(ask, "适中");
        tap(ask, R.id.nextTest);
        waitUntil("question 2", () -> title(ask).equals("2、你希望课程增加哪些内容？(多选）"));
        pick(ask, "项目案例");
        pick(ask, "上机实验");
        tap(ask, R.id.nextTest);
        waitUntil("question 3", () -> title(ask).equals("3、你会向同学推荐本课程。(判断）"));
        pick(ask, "是");
        waitUntil("time is up", ask::isFinishing);
        assertEquals("820", answer(sheet(4, 2), 707));
        assertEquals("822,823", answer(sheet(4, 2), 708));
        assertEquals("825", answer(sheet(4, 2), 709));
        assertFalse(sheet(4, 2).get("end_time").isJsonNull());

        Activity done = openNext(ask);
        assertTrue(texts(done), texts(done).contains("已提交\n返回问卷列表"));
        waitUntil("ended", () -> time(0).compareTo(end) >= 0);
        tap(done, R.id.tv_see_analysis); // a questionnaire has no right answers
        Activity analysis = openNext(done);
        waitUntil("analysis", () -> title(analysis).equals("1、你觉得本课程的难度如何？(单选0分,正确答案：)"));
        assertEquals("适中\n", ticked(analysis));
    }

    /** Leaving a timed questionnaire: its countdown stops with the screen and hands nothing in. */
    @Test
    public void leavingStopsTheCountdown() throws Exception {
        student();
        String end = time(10_000); // seconds more than leaving takes, on a busy machine too
        ActivityController<TestDetailSActivity> controller = Robolectric.buildActivity(TestDetailSActivity.class, timedQuestionnaire(end)).setup();
        waitUntil("question 1", () -> title(controller.get()).startsWith("1、"));
        pick(controller.get(), "适中");
        tap(controller.get(), R.id.back);
        controller.pause().stop().destroy();
        settleFor(11_500); // past the end, and a request's way to the server
        assertTrue(sheet(4, 2).get("end_time").isJsonNull());
    }

    /** Leaving the ranking before its reply: the reply no longer reaches the closed screen. */
    @Test
    public void leavingTheRankingBeforeItsReply() throws Exception {
        student();
        reroute("apps/quiz/getquizlist", ranking -> req -> {
            Thread.sleep(300);
            return ranking.handle(req);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestOrderActivity.class).putExtra("id", "601").putExtra("quize_id", "1");
        ActivityController<TestOrderActivity> order = Robolectric.buildActivity(TestOrderActivity.class, intent).setup();
        tap(order.get(), R.id.back);
        order.pause().stop().destroy();
        Thread.sleep(800);
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** The intent with which the list opens the running questionnaire (quiz 4), ending at end. */
    private Intent timedQuestionnaire(String end) {
        server.state.find("quizzes", "quiz_id", 4).addProperty("end_time", end);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestDetailSActivity.class);
        intent.putExtra("id", "603");
        intent.putExtra("quize_id", "4");
        intent.putExtra("ask", true);
        intent.putExtra("endTime", end);
        intent.putExtra("title", "课程满意度调查");
        intent.putExtra("type", "1");
        return intent;
    }

    private static String time(long fromNow) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + fromNow));
    }

    /**
     * An ended exam's score and rank, its analysis (each question shows only its own picks), the review from it
     * and the ranking from it.
     */
    @Test
    public void scoreAnalysisReviewAndRanking() {
        student();
        JsonArray picks = sheet(1, 2).getAsJsonArray("answers");
        picks.get(0).getAsJsonObject().addProperty("user_answer", "802"); // .class, in the row of question 2's String
        picks.get(2).getAsJsonObject().addProperty("user_answer", ""); // question 3 skipped
        AskTestActivity hub = openHub("test");
        tapRow(exams(hub).getMRecyclerView(), 2); // quiz 1, ended
        Activity score = openNext(hub);
        waitUntil("score", () -> ((TextView) score.findViewById(R.id.tv_score)).getText().toString().equals("0")
                && ((TextView) score.findViewById(R.id.tv_ranking)).getText().toString().equals("2"));

        tap(score, R.id.tv_see_analysis);
        Activity analysis = openNext(score);
        assertTrue(analysis instanceof TestDetailSAnalysisActivity);
        waitUntil("analysis", () -> title(analysis).equals("1、Java 源文件的扩展名是？(单选10分,正确答案：.java)"));
        assertEquals(".class\n", ticked(analysis));
        tap(analysis, R.id.nextTest);
        assertEquals("2、下列哪些是 Java 的基本数据类型？(多选20分,正确答案：int、boolean、double)", title(analysis));
        assertEquals("int\nboolean\n", ticked(analysis));
        assertEquals("String 是类，不是基本数据类型。", ((TextView) analysis.findViewById(R.id.tv_analysis)).getText().toString());
        tap(analysis, R.id.nextTest);
        assertEquals("", ticked(analysis));

        tap(analysis, R.id.tv_see_order);
        Activity order = openNext(analysis);
        assertTrue(order instanceof TestOrderActivity);
        waitUntil("ranking", () -> texts(order.findViewById(R.id.ll_bottomPart)).equals("第\n2\n名\n李明\n0\n分\n"));
        settle();
        assertEquals("1\n张华\n40\n2\n李明\n0\n", texts(order.findViewById(R.id.order_recyclerView)));

        String before = sheet(1, 2).toString();
        tap(analysis, R.id.tv_see_analysis);
        Activity review = openNext(analysis);
        waitUntil("review", () -> title(review).equals("1、Java 源文件的扩展名是？(单选 10分）"));
        assertEquals(".class\n", ticked(review));
        assertEquals(View.VISIBLE, review.findViewById(R.id.sv_analysis).getVisibility());
        tap(review, R.id.nextTest);
        assertEquals("int\nboolean\n", ticked(review));
        assertEquals(before, sheet(1, 2).toString());
    }
}
