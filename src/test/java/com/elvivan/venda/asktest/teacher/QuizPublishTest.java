/*
 * Publishes exams and questionnaires through PublishAskTestActivity and checks both the server row
 * it creates and the new row at the head of the hub's list. The screen fills its category and
 * paper pickers from the server in the background. The tests therefore wait on its private lists,
 * read by reflection with field, before opening a picker. Times are set with pickTime, and a
 * submit counts as done once the screen is finishing. A third test checks that an end before the
 * start is refused and the quiz table keeps its five seeded rows.
 */
package com.elvivan.venda.asktest.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvivan.venda.R;
import com.elvivan.venda.ask_test.AskTestActivity;
import com.elvivan.venda.ask_test.publish.PublishAskTestActivity;
import com.elvivan.venda.util.dialog.CommonListDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.elvivan.venda.server.State.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class QuizPublishTest extends QuizTeacherTestCase {

    /**
     * Reads a TextView by id as a String, for the joined comparisons below.
     */
    static String text(PublishAskTestActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Publishing an exam: category, then paper (asked for as exam papers), start and end from the picker; the new row heads the exam list. */
    @Test
    public void publishExamAddsRowToExamList() {
        teacher();
        List<String> paperKinds = new CopyOnWriteArrayList<>();
        // Wraps the paper-list endpoint to record the paper type each request asks for, then
        // answers as usual.
        reroute("pct/questionnaire/getList", papers -> req -> {
            paperKinds.add(req.get("test_questionnaire_type"));
            return papers.handle(req);
        });
        AskTestActivity hub = openHub("test");
        waitUntil("exams", () -> exams(hub).getMTestDataList().size() == 3);
        hub.getMRightText().performClick();
        PublishAskTestActivity publish = (PublishAskTestActivity) openNext(hub);
        // Classroom, course and class are shown before any input.
        assertEquals("Java 程序设计课堂\nJava 程序设计\n软件一班\n",
                text(publish, R.id.tv_classroom_name) + "\n" + text(publish, R.id.tv_course_name) + "\n" + text(publish, R.id.tv_class_name) + "\n");
        // Waits, through the screen's private field, until all three categories have loaded before
        // opening their picker.
        waitUntil("categories", () -> ((List<?>) field(publish, "commonTypeList")).size() == 3);
        publish.findViewById(R.id.ll_type).performClick();
        // Row 1 picks the second category.
        pickListRow(1);
        assertEquals("期中考试", text(publish, R.id.tv_type));
        waitUntil("papers", () -> ((List<?>) field(publish, "paperList")).size() == 1);
        // Exactly one paper request was sent, asking for type 1, the type of the exam papers.
        assertEquals("[1]", paperKinds.toString());
        publish.findViewById(R.id.ll_paper).performClick();
        pickListRow(0);
        assertEquals("Java 期中考试", text(publish, R.id.tv_paper));
        pickTime(publish.findViewById(R.id.ll_startTime), 2030, 6, 1, 9, 0);
        pickTime(publish.findViewById(R.id.ll_endTime), 2030, 6, 1, 10, 30);
        // The field shows the picked time with seconds at zero.
        assertEquals("2030-06-01 10:30:00", text(publish, R.id.tv_endTime));
        publish.findViewById(R.id.tv_publish).performClick();
        waitUntil("published", publish::isFinishing);

        // The new quiz gets id 6, after the five seeded quizzes.
        JsonObject quiz = server.state.find("quizzes", "quiz_id", 6);
        // Stored: paper 602, type 1, both picked times, classroom 301 and class 200.
        assertEquals("602 1 2030-06-01 09:00:00 2030-06-01 10:30:00 301 200", str(quiz, "questionnaire_id") + " " + str(quiz, "questionnaire_type")
                + " " + str(quiz, "start_time") + " " + str(quiz, "end_time") + " " + str(quiz, "classroom_id") + " " + str(quiz, "class_id"));
        waitUntil("new row", () -> exams(hub).getMTestDataList().size() == 4);
        // The new exam heads the list and shows as not started.
        assertEquals("Java 期中考试\n题目数：3\n未开始\n", row(exams(hub).getMRecyclerView(), 0));
    }

    /** Publishing a questionnaire: no category; the paper picker opens once the list arrives; the new row heads the list. */
    @Test
    public void publishQuestionnaireAddsRowToQuestionnaireList() {
        teacher();
        AskTestActivity hub = openHub("ask");
        waitUntil("questionnaires", () -> asks(hub).getMAskDataList().size() == 2);
        hub.getMRightText().performClick();
        PublishAskTestActivity publish = (PublishAskTestActivity) openNext(hub);
        // Questionnaires have no category, so the category row is hidden.
        assertEquals(View.GONE, publish.findViewById(R.id.ll_type).getVisibility());
        // Tapped without first waiting for the paper list; the wait below covers the picker
        // appearing later.
        publish.findViewById(R.id.ll_paper).performClick();
        waitUntil("paper picker", () -> ShadowDialog.getLatestDialog() instanceof CommonListDialog);
        // The picker holds its title and the one questionnaire paper.
        assertEquals("选择试卷\n课程满意度调查\n", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        pickListRow(0);
        pickTime(publish.findViewById(R.id.ll_startTime), 2030, 9, 1, 8, 0);
        pickTime(publish.findViewById(R.id.ll_endTime), 2030, 9, 8, 8, 0);
        publish.findViewById(R.id.tv_publish).performClick();
        waitUntil("published", publish::isFinishing);

        // Paper 603 with type 2, the same pair addQuiz uses for questionnaires.
        assertEquals("603 2", str(server.state.find("quizzes", "quiz_id", 6), "questionnaire_id") + " "
                + str(server.state.find("quizzes", "quiz_id", 6), "questionnaire_type"));
        waitUntil("new row", () -> asks(hub).getMAskDataList().size() == 3);
        assertEquals("课程满意度调查\n题目数:3\n未开始\n", row(asks(hub).getMRecyclerView(), 0));
    }

    /** An end time before the start time is refused with the screen's message; nothing is sent. */
    @Test
    public void endBeforeStartIsRefused() {
        teacher();
        // Started directly with the extras the hub passes, so no list is loaded first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishAskTestActivity.class)
                .putExtra("type", "test").putExtra("isAdd", "1");
        PublishAskTestActivity publish = open(PublishAskTestActivity.class, intent);
        pickTime(publish.findViewById(R.id.ll_startTime), 2030, 6, 1, 10, 0);
        pickTime(publish.findViewById(R.id.ll_endTime), 2030, 6, 1, 9, 0);
        publish.findViewById(R.id.tv_publish).performClick();
        // Checked without a wait: the refusal comes on the click itself.
        assertEquals("截止时间不可小于开始时间", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        // Still the five seeded quizzes, so no row was added.
        assertEquals(5, server.state.list("quizzes").size());
    }
}
