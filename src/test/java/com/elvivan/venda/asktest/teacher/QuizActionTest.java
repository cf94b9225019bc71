/*
 * Drives the teacher's exam action sheet in Robolectric against the test server. A tap on an exam
 * row opens a dialog, tapText picks an entry in it, and each effect is checked both in
 * server.state and in the hub's live exam rows. The rows fill in asynchronously, so each waitUntil
 * polls them until a reload lands, and settle then drains the main looper before exact counts are
 * asserted. The detail test flattens each question row to text through question, marking every
 * checked answer.
 */
package com.elvivan.venda.asktest.teacher;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvivan.venda.R;
import com.elvivan.venda.api.TestListData;
import com.elvivan.venda.ask_test.AskTestActivity;
import com.elvivan.venda.ask_test.publish.PublishAskTestActivity;
import com.elvivan.venda.ask_test.test.detail.TestDetailTActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.elvivan.venda.server.State.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class QuizActionTest extends QuizTeacherTestCase {

    /** The action sheet: edit the end time, start (the reload shows each row once), enter, delete the last exam (none shown). */
    @Test
    public void actionSheetEditsStartsEntersAndDeletes() {
        teacher();
        // Gives quiz 3 known start and end times; the edit screen's end-time field is compared
        // with this value below, and the enter intent shows that row 0 is quiz 3.
        server.state.find("quizzes", "quiz_id", 3).addProperty("start_time", "2030-06-01 09:00:00");
        server.state.find("quizzes", "quiz_id", 3).addProperty("end_time", "2030-06-01 10:00:00");
        AskTestActivity hub = openHub("test");
        // Held once and polled by every later wait, so the checks below rely on the fragment
        // refilling this same list on each reload.
        List<TestListData.DataBean> rows = exams(hub).getMTestDataList();
        RecyclerView list = exams(hub).getMRecyclerView();
        // The first page arrives asynchronously, hence a wait for the three exams rather than an
        // immediate assertion.
        waitUntil("exams", () -> rows.size() == 3);

        rowView(list, 0).performClick();
        tapText("修改");
        PublishAskTestActivity edit = (PublishAskTestActivity) openNext(hub);
        // End time, category and paper name are joined with spaces so one comparison covers the
        // three prefilled fields.
        assertEquals("2030-06-01 10:00:00 单元测验 Java 基础测验", ((TextView) edit.findViewById(R.id.tv_endTime)).getText() + " "
                + ((TextView) edit.findViewById(R.id.tv_type)).getText() + " " + ((TextView) edit.findViewById(R.id.tv_paper)).getText());
        // pickTime takes a one-based month, so 6 is June and the end time moves from 10:00 to
        // 11:00 on the same day.
        pickTime(edit.findViewById(R.id.ll_endTime), 2030, 6, 1, 11, 0);
        edit.findViewById(R.id.tv_publish).performClick();
        waitUntil("edited", edit::isFinishing);
        // Read from the server's row only after the edit screen has finished.
        assertEquals("2030-06-01 11:00:00", str(server.state.find("quizzes", "quiz_id", 3), "end_time"));
        // The reload after the edit must still show three rows, not the old rows plus the new
        // page.
        waitUntil("reloaded", () -> rows.size() == 3);

        rowView(list, 0).performClick();
        tapText("开始");
        // All three conditions are awaited together because the toast can show before the reload
        // replaces the rows; state 2 is the state shown as running.
        waitUntil("started", () -> "考试已开始".equals(ShadowToast.getTextOfLatestToast()) && rows.size() == 3 && rows.get(0).getQuiz_state() == 2);
        // Drains any further queued reload, so a row added twice would break the count below.
        settle();
        assertEquals(3, rows.size());
        assertEquals("Java 基础测验\n题目数：3\n进行中\n", row(list, 0));

        rowView(list, 0).performClick();
        tapText("进入");
        // Robolectric records started activities without launching them, so the intent is read
        // from the hub's shadow.
        Intent enter = shadowOf(hub).getNextStartedActivity();
        assertEquals(TestDetailTActivity.class.getName(), enter.getComponent().getClassName());
        // id carries paper 601, the paper addQuiz also gives exams, and quize_id carries quiz 3.
        assertEquals("601 3 Java 基础测验", enter.getStringExtra("id") + " " + enter.getStringExtra("quize_id") + " " + enter.getStringExtra("title"));

        // Quizzes 2 and 3 leave the server only; the list still shows all three rows, so row 2 is
        // quiz 1.
        server.state.remove("quizzes", "quiz_id", 2);
        server.state.remove("quizzes", "quiz_id", 3); // ended elsewhere: quiz 1 is the last
        rowView(list, 2).performClick();
        tapText("删除");
        // With quiz 1 gone the reload returns no exams, so the wait ends only once the empty-state
        // layout is visible.
        waitUntil("deleted", () -> server.state.find("quizzes", "quiz_id", 1) == null && exams(hub).getMNodataLayout().getVisibility() == View.VISIBLE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        settle();
        // texts of a list with no rows is the empty string.
        assertEquals("", texts(list));
    }

    /** Deleting a running exam is refused with the sheet's message; the exam stays. */
    @Test
    public void deleteIsRefusedWhileRunning() {
        teacher();
        AskTestActivity hub = openHub("test");
        waitUntil("exams", () -> exams(hub).getMTestDataList().size() == 3);
        // Row 1 is quiz 2, the running exam.
        rowView(exams(hub).getMRecyclerView(), 1).performClick();
        tapText("删除");
        // Asserted without a wait: the refusal is expected on the tap itself.
        assertEquals("考试进行中", ShadowToast.getTextOfLatestToast());
        // Lets any queued work run first, so the quiz's survival is checked after it.
        settle();
        assertNotNull(server.state.find("quizzes", "quiz_id", 2));
        assertEquals(3, exams(hub).getMTestDataList().size());
    }

    /** Entering a quiz shows a paper's questions with points and the right answers checked; a questionnaire's without. */
    @Test
    public void paperAndQuestionnaireShowQuestionsAndRightAnswers() {
        teacher();
        AskTestActivity hub = openHub("test");
        waitUntil("exams", () -> exams(hub).getMTestDataList().size() == 3);
        // Row 2 opens the paper whose title the detail toolbar shows.
        rowView(exams(hub).getMRecyclerView(), 2).performClick();
        tapText("进入");
        TestDetailTActivity paper = (TestDetailTActivity) openNext(hub);
        RecyclerView questions = paper.findViewById(R.id.recyclerView);
        waitUntil("questions", () -> questions.getAdapter().getItemCount() == 3);
        assertEquals("Java 基础测验", ((TextView) paper.findViewById(R.id.toolbar_title)).getText().toString());
        // Each line comes from question: the title with its kind and points, then one answer per
        // line, with [x] where its checkbox is checked.
        assertEquals("Java 源文件的扩展名是？(单选10分)\n[x].java\n[ ].class\n[ ].jar\n", question(questions, 0));
        assertEquals("下列哪些是 Java 的基本数据类型？(多选20分)\n[x]int\n[ ]String\n[x]boolean\n[x]double\n", question(questions, 1));
        assertEquals("Java 是面向对象的语言。(判断10分)\n[x]对\n[ ]错\n", question(questions, 2));

        waitUntil("questionnaires", () -> asks(hub).getMAskDataList().size() == 2);
        // A questionnaire row opens the detail directly, with no action sheet in between.
        rowView(asks(hub).getMRecyclerView(), 1).performClick();
        TestDetailTActivity ask = (TestDetailTActivity) openNext(hub);
        RecyclerView askQuestions = ask.findViewById(R.id.recyclerView);
        waitUntil("questions", () -> askQuestions.getAdapter().getItemCount() == 3);
        // Questionnaire questions show no points and no checked answer.
        assertEquals("你觉得本课程的难度如何？(单选)\n[ ]偏难\n[ ]适中\n[ ]偏易\n", question(askQuestions, 0));
        assertEquals("你会向同学推荐本课程。(判断)\n[ ]是\n[ ]否\n", question(askQuestions, 2));
    }

    /** A question row: its title, then each answer as [x] (checked) or [ ] and its text. */
    static String question(RecyclerView list, int position) {
        // rowView scrolls and settles first, so a row off screen still has a bound holder.
        View row = rowView(list, position);
        StringBuilder out = new StringBuilder(((TextView) row.findViewById(R.id.testTitle)).getText()).append('\n');
        RecyclerView answers = row.findViewById(R.id.item_recyclerView);
        for (int i = 0; i < answers.getAdapter().getItemCount(); i++) {
            // Answers are read from the nested list's bound holders in adapter order.
            View answer = answers.findViewHolderForAdapterPosition(i).itemView;
            out.append(((CheckBox) answer.findViewById(R.id.checkbox)).isChecked() ? "[x]" : "[ ]")
                    .append(((TextView) answer.findViewById(R.id.tv_answer_content)).getText()).append('\n');
        }
        return out.toString();
    }
}
