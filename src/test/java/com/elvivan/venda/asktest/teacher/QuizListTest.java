/*
 * Exercises the hub's exam and questionnaire tabs against the test server: which tab opens first,
 * what the publish button starts, how each list pages, reloads and re-polls, and that polling
 * stops once the hub is destroyed. Each list test keeps the fragment's own row list and waits on
 * it while requests complete off the main thread. It then uses settle and a count of distinct ids
 * to prove that a reload replaced rows rather than appending them. The main looper's clock is
 * advanced with idleFor to fire the 50-second re-poll without real waiting.
 */
package com.elvivan.venda.asktest.teacher;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvivan.venda.api.TestListData;
import com.elvivan.venda.ask_test.AskTestActivity;
import com.elvivan.venda.ask_test.ask.AskFragment;
import com.elvivan.venda.ask_test.publish.PublishAskTestActivity;
import com.elvivan.venda.ask_test.test.TestFragment;
import com.elvivan.venda.ask_test.test.detail.TestDetailSActivity;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.util.dialog.AskTestBottomDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizListTest extends QuizTeacherTestCase {

    /** The hub enters on the named tab; publish opens the publish screen for the current tab. */
    @Test
    public void hubOpensNamedTabAndPublishesForCurrentTab() {
        teacher();
        // openHub with "ask" must land on the second tab, index 1.
        AskTestActivity hub = openHub("ask");
        assertEquals(1, hub.getMViewPager().getCurrentItem());
        // (?s) lets the pattern run across the newlines of the joined tab texts; the texts also
        // serve as the failure message.
        assertTrue(texts(hub.getMTabLayout()), texts(hub.getMTabLayout()).matches("(?s)考试\n问卷\n"));
        hub.getMRightText().performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(PublishAskTestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ask", next.getStringExtra("type"));
        // The publish screen gets the current tab as type plus isAdd "1"; endBeforeStartIsRefused
        // starts it the same way by hand.
        assertEquals("1", next.getStringExtra("isAdd"));

        hub.getMTabLayout().getTabAt(0).select();
        // Tab selection completes through the looper, so settle runs before the next click.
        settle();
        hub.getMRightText().performClick();
        assertEquals("test", shadowOf(hub).getNextStartedActivity().getStringExtra("type"));
    }

    /** The teacher's exam list: states, load-more, a refresh event and a pull reload page 1; the 50 s re-poll shows the rows once each; a clearing event empties the rows. */
    @Test
    public void examListPagesRefreshesAndRepolls() throws Exception {
        teacher();
        // Nine more exams on top of the three seeded ones make 12, two more than a page of 10; the
        // day digit runs from 1 to 9, so every date stays well formed.
        for (int i = 1; i <= 9; i++) addQuiz(1, "2030-01-0" + i + " 09:00:00", "2030-01-0" + i + " 10:00:00"); // 12 exams
        AskTestActivity hub = openHub("test");
        TestFragment exams = exams(hub);
        List<TestListData.DataBean> rows = exams.getMTestDataList();
        RecyclerView list = exams.getMRecyclerView();
        waitUntil("page 1", () -> rows.size() == 10);
        assertEquals("Java 基础测验\n题目数：3\n未开始\n", row(list, 0));
        // Scrolling to the end triggers load-more, and page 2 brings the last two rows, the seeded
        // exams.
        scrollToEnd(list);
        waitUntil("page 2", () -> rows.size() == 12);
        assertEquals("Java 期中考试\n题目数：3\n进行中\n", row(list, 10));
        assertEquals("Java 基础测验\n题目数：3\n已结束\n", row(list, 11));

        EventBus.getDefault().post(new NormalEvent("test_list_refresh", "1"));
        // Page 1 is the nine added exams, quizzes 6 to 14, newest first, then quiz 3; so row 9
        // being quiz 3 proves page 1 was loaded again.
        waitUntil("page 1 again", () -> rows.size() == 10 && rows.get(9).getQuiz_id() == 3);

        // Quiz 14 is removed on the server only, so row 0 becomes 13 only if the pull fetches page
        // 1 anew.
        server.state.remove("quizzes", "quiz_id", 14);
        pull(exams.getMSwipeRefreshLayout());
        // The spinner stopping marks the end of the pull's reload.
        waitUntil("pulled", () -> !exams.getMSwipeRefreshLayout().isRefreshing());
        assertEquals(13, rows.get(0).getQuiz_id());

        for (int poll = 0; poll < 2; poll++) {
            // Each pass adds an exam that heads page 1, so seeing it first proves that a re-poll
            // ran.
            int newest = addQuiz(1, "2030-02-0" + (poll + 1) + " 09:00:00", "2030-02-0" + (poll + 1) + " 10:00:00").get("quiz_id").getAsInt();
            // Advancing the main looper's clock by 50 seconds fires the re-poll timer without
            // sleeping.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(50));
            waitUntil("re-poll", () -> rows.size() == 10 && rows.get(0).getQuiz_id() == newest);
            settle();
            // Ten distinct ids in ten rows shows the re-poll replaced the page; the second pass
            // shows the timer fires again after the first.
            assertEquals(10, rows.stream().mapToInt(TestListData.DataBean::getQuiz_id).distinct().count());
            assertEquals(10, rows.size());
        }

        EventBus.getDefault().post(new NormalEvent("test_list_refresh", "0")); // clears without a reload
        settle();
        assertEquals("", texts(list));
    }

    /** The teacher's questionnaire list: states, load-more, a refresh event reloads page 1, the re-poll shows it once; a clearing event empties the rows. */
    @Test
    public void questionnaireListPagesAndRepolls() {
        teacher();
        // Nine questionnaires plus the two seeded make 11, one full page and one row on page 2;
        // row 0, the newest added, shows as ended.
        for (int i = 1; i <= 9; i++) addQuiz(2, "2024-01-0" + i + " 08:00:00", "2024-01-0" + i + " 18:00:00"); // 11
        AskTestActivity hub = openHub("ask");
        AskFragment asks = asks(hub);
        List<TestListData.DataBean> rows = asks.getMAskDataList();
        RecyclerView list = asks.getMRecyclerView();
        waitUntil("page 1", () -> rows.size() == 10);
        assertEquals("课程满意度调查\n题目数:3\n已结束\n", row(list, 0));
        scrollToEnd(list);
        waitUntil("page 2", () -> rows.size() == 11);
        // Rows 9 and 10 are the two seeded questionnaires.
        assertEquals("课程满意度调查\n题目数:3\n未开始\n", row(list, 9));
        assertEquals("课程满意度调查\n题目数:3\n进行中\n", row(list, 10));
        EventBus.getDefault().post(new NormalEvent("ask_list_refresh", "1"));
        waitUntil("page 1 again", () -> rows.size() == 10);

        // Quiz 14 heads page 1; moving its end far ahead turns it running, which only a re-poll
        // can show.
        server.state.find("quizzes", "quiz_id", 14).addProperty("end_time", "2099-01-01 00:00:00");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(50));
        waitUntil("re-poll", () -> rows.size() == 10 && rows.get(0).getQuiz_state() == 2);
        settle();
        // The re-poll leaves no duplicate row.
        assertEquals(10, rows.stream().mapToInt(TestListData.DataBean::getQuiz_id).distinct().count());
        assertEquals("课程满意度调查\n题目数:3\n进行中\n", row(list, 0));

        EventBus.getDefault().post(new NormalEvent("ask_list_refresh", "0")); // clears without a reload
        settle();
        assertEquals("", texts(list));
    }

    /** Closing the hub while a list's reply is on its way: the reply neither crashes the app nor re-polls. */
    @Test
    public void closingTheHubEndsThePolling() throws Exception {
        teacher();
        AtomicInteger asked = new AtomicInteger();
        // reroute wraps the list endpoint's handler, so every call is counted and answered a
        // second late, leaving time to destroy the hub while a reply is pending.
        reroute("appt/quiz/getList", list -> req -> {
            asked.incrementAndGet();
            Thread.sleep(1000); // the stand-in answers one request at a time
            return list.handle(req);
        });
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread main = Thread.currentThread();
        // The previous handler is kept and restored in finally, so later tests get normal crash
        // handling back.
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((t, e) -> crashes.add(e)); // where a reply's crash goes
        try {
            // setup runs create, start and resume.
            ActivityController<AskTestActivity> hub = Robolectric.buildActivity(AskTestActivity.class).setup();
            shadowOf(getMainLooper()).idle(); // lays the pages out: both lists ask
            while (asked.get() < 2) Thread.sleep(20);
            // Destroyed once both fragments have asked, while the delayed reply is still pending.
            hub.pause().stop().destroy(); // the second reply is a second away
            // Sleeping past the one-second delay lets the pending reply arrive after destruction;
            // settle then runs whatever it posted.
            Thread.sleep(1500);
            settle();
            // Sixty seconds of looper time covers the 50-second re-poll, so a timer still running
            // would ask again and push the count past 2.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
            // A last real pause lets any request sent by such a timer reach the counter.
            Thread.sleep(500);
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
        // Only the two first requests: none was sent after the hub was destroyed.
        assertEquals(2, asked.get());
    }

    /** A teacher's tap on a running exam opens the action sheet; a student's opens the exam to answer. */
    @Test
    public void teacherTapOpensSheetStudentTapOpensExam() {
        teacher();
        AskTestActivity hub = openHub("test");
        waitUntil("exams", () -> exams(hub).getMTestDataList().size() == 3);
        rowView(exams(hub).getMRecyclerView(), 1).performClick();
        // A teacher's tap opens the bottom dialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AskTestBottomDialog);
        // For the running exam the sheet offers delete, enter and cancel, with no edit or start.
        assertEquals("删除\n进入\n取消\n", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertNull(shadowOf(hub).getNextStartedActivity());

        student();
        AskTestActivity studentHub = openHub("test");
        List<TestListData.DataBean> rows = exams(studentHub).getMTestDataList();
        waitUntil("student's exams", () -> rows.size() == 3);
        // Searches for quiz 2, the running exam, by id instead of assuming its position in the
        // student's list.
        int running = 0;
        while (rows.get(running).getQuiz_id() != 2) running++;
        rowView(exams(studentHub).getMRecyclerView(), running).performClick();
        Intent next = shadowOf(studentHub).getNextStartedActivity();
        assertEquals(TestDetailSActivity.class.getName(), next.getComponent().getClassName());
        // The student's tap starts the answer screen with type "1", quiz 2 and id 602.
        assertEquals("1", next.getStringExtra("type"));
        assertEquals("2", next.getStringExtra("quize_id"));
        assertEquals("602", next.getStringExtra("id"));
        // Students see no publish button.
        assertEquals(View.GONE, studentHub.getMRightText().getVisibility());
    }
}
