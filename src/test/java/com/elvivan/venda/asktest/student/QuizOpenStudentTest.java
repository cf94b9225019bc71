package com.elvivan.venda.asktest.student;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvivan.venda.R;
import com.elvivan.venda.api.TestListData;
import com.elvivan.venda.ask_test.AskTestActivity;
import com.elvivan.venda.ask_test.test.detail.TestDetailSActivity;
import com.elvivan.venda.event.NormalEvent;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub's red dots and opening an exam or a questionnaire by its state. */
public class QuizOpenStudentTest extends QuizStudentTestCase {

    private static final String SUBMITTED = "{\"quiz_id\":%d,\"user_id\":2,\"state_time\":\"2024-06-01 09:10:00\","
            + "\"end_time\":\"2024-06-01 09:20:00\",\"answers\":[]}";

    /** Unread exams and questionnaires show dots; reading every questionnaire clears its dot only. */
    @Test
    public void dotsClearWhenTheQuestionnairesAreRead() {
        student();
        AskTestActivity hub = openHub("ask");
        waitUntil("dots", () -> hub.getMDot1().getVisibility() == View.VISIBLE && hub.getMDot2().getVisibility() == View.VISIBLE);

        RecyclerView asks = asks(hub).getMRecyclerView();
        tapRow(asks, 0); // quiz 5, not started: only read
        assertEquals("未开始", ShadowToast.getTextOfLatestToast());
        tapRow(asks, 1); // quiz 4, running: opened, which reads it
        Activity detail = openNext(hub);
        waitUntil("dot 2 cleared", () -> hub.getMDot2().getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, hub.getMDot1().getVisibility());
        assertTrue(detail instanceof TestDetailSActivity);
        assertTrue(server.state.find("quizzes", "quiz_id", 5).toString().contains("\"read\":[2]"));
    }

    /** Opening an exam: not started toasts; running answers; submitted and ended open their panels; ended while opening closes. */
    @Test
    public void examOpensByItsState() {
        student();
        AskTestActivity hub = openHub("test");
        RecyclerView exams = exams(hub).getMRecyclerView();

        tapRow(exams, 0); // quiz 3
        assertEquals("考试未开始", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());

        tapRow(exams, 1); // quiz 2
        Intent running = shadowOf(hub).getNextStartedActivity();
        assertEquals("1", running.getStringExtra("type"));
        assertEquals("2", running.getStringExtra("quize_id"));
        assertEquals("602", running.getStringExtra("id"));
        assertEquals("2050-12-31 23:00:00", running.getStringExtra("endTime"));
        assertEquals("Java 期中考试", running.getStringExtra("title"));

        tapRow(exams, 2); // quiz 1
        assertEquals("3", shadowOf(hub).getNextStartedActivity().getStringExtra("type"));

        server.state.insert("quiz_answers", JsonParser.parseString(String.format(SUBMITTED, 2)).getAsJsonObject());
        EventBus.getDefault().post(new NormalEvent("test_list_refresh", "1"));
        waitUntil("submitted row", () -> exams(hub).getMTestDataList().size() == 3
                && exams(hub).getMTestDataList().get(1).getQuiz_user() != null);
        assertTrue(texts(exams), texts(exams).contains("已提交"));
        tapRow(exams, 1);
        assertEquals("2", shadowOf(hub).getNextStartedActivity().getStringExtra("type"));

        // the list still says running, but the exam ends before it opens
        server.state.remove("quiz_answers", "quiz_id", 2);
        server.state.find("quizzes", "quiz_id", 2).addProperty("end_time", "2024-06-01 10:00:00");
        Activity late = open(TestDetailSActivity.class, running);
        waitUntil("closed", late::isFinishing);
        assertEquals("考试已结束", ShadowToast.getTextOfLatestToast());
    }

    /** Leaving an opened exam with 返回 posts the list's refresh twice; the list still holds each exam once. */
    @Test
    public void leavingAnExamListsEachExamOnce() throws Exception {
        student();
        AtomicInteger served = new AtomicInteger();
        reroute("apps/quiz/getList", list -> req -> {
            JsonObject reply = list.handle(req);
            served.incrementAndGet();
            return reply;
        });
        AskTestActivity hub = openHub("test");
        tapRow(exams(hub).getMRecyclerView(), 1); // quiz 2, running
        Activity exam = openNext(hub);
        tap(exam, R.id.back);
        // the hub's two lists, the exam list again on the exam's details, and on 返回 and its finish() both lists
        waitUntil("every list reply", () -> served.get() == 6 && ids(hub).equals("3 2 1 ") && asks(hub).getMAskDataList().size() == 2);
        settleFor(300); // the last reply's way from the server to the list
        assertEquals("3 2 1 ", ids(hub));
        assertEquals(2, asks(hub).getMAskDataList().size());
    }

    private static String ids(AskTestActivity hub) {
        StringBuilder ids = new StringBuilder();
        for (TestListData.DataBean row : exams(hub).getMTestDataList()) ids.append(row.getQuiz_id()).append(' ');
        return ids.toString();
    }

    /** Opening a questionnaire: not started, submitted and ended toast and mark it read; running opens it to answer. */
    @Test
    public void questionnaireOpensByItsState() {
        student();
        AskTestActivity hub = openHub("ask");
        RecyclerView asks = asks(hub).getMRecyclerView();

        tapRow(asks, 1); // quiz 4
        Intent running = shadowOf(hub).getNextStartedActivity();
        assertEquals("1", running.getStringExtra("type"));
        assertTrue(running.getBooleanExtra("ask", false));
        assertEquals("课程满意度调查", running.getStringExtra("title"));
        assertFalse(server.state.find("quizzes", "quiz_id", 4).toString().contains("\"read\":[2]"));

        server.state.insert("quiz_answers", JsonParser.parseString(String.format(SUBMITTED, 4)).getAsJsonObject());
        JsonObject five = server.state.find("quizzes", "quiz_id", 5);
        five.addProperty("start_time", "2024-05-01 08:00:00");
        five.addProperty("end_time", "2024-05-08 08:00:00");
        EventBus.getDefault().post(new NormalEvent("ask_list_refresh", "1"));
        waitUntil("new states", () -> asks(hub).getMAskDataList().size() == 2
                && asks(hub).getMAskDataList().get(0).getQuiz_state() == 3);
        String rows = texts(asks);
        assertTrue(rows, rows.contains("已结束") && rows.contains("已提交"));

        tapRow(asks, 0);
        assertEquals("已结束", ShadowToast.getTextOfLatestToast());
        tapRow(asks, 1);
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());
        waitUntil("both read", () -> server.state.find("quizzes", "quiz_id", 4).toString().contains("\"read\":[2]")
                && server.state.find("quizzes", "quiz_id", 5).toString().contains("\"read\":[2]"));
    }
}
