/*
 * Drives the student and teacher home screens against the test server and checks what they show
 * and where each control leads. The tap helper clicks a view and reads back the activity it
 * started. The tab helper checks a bottom tab, runs the main looper so the fragment switch
 * commits, and reads which fragment is visible. The student test edits server.state before and
 * during the screen's life, so the red dots follow the rows inserted through row. The lifecycle
 * test holds the state's lock to delay replies, and the last test checks what the centre tab's
 * change-class and logout leave in stored preferences.
 */
package com.elvivan.venda.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvivan.venda.AppTestCase;
import com.elvivan.venda.R;
import com.elvivan.venda.ask_test.AskTestActivity;
import com.elvivan.venda.center.RecordStatisticsActivity;
import com.elvivan.venda.group.ClassGroupActivity;
import com.elvivan.venda.home.student.HomeActivity;
import com.elvivan.venda.home.teacher.HomeTeacherActivity;
import com.elvivan.venda.login.login1.Login1Activity;
import com.elvivan.venda.login.login_select.LoginSelectActivity;
import com.elvivan.venda.notification_homework.NotificationHomeworkActivity;
import com.elvivan.venda.util.SpConstantKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student and teacher homes, their tabs, and the centre tab's logout and switch class. */
public class HomeTest extends AppTestCase {

    /** Taps a view and returns the activity class (and "type" extra) that the tap started. */
    private static String tap(Activity home, int id) {
        // The click must start an activity: if nothing was started, next is null and the following
        // lines throw.
        home.findViewById(id).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        String type = next.getStringExtra("type");
        // The "type" extra is appended only when present: the teacher's create-notice button
        // yields the NotificationHomeworkActivity class name followed by " notice", while an entry
        // with no extra yields the bare class name.
        return next.getComponent().getClassName() + (type == null ? "" : " " + type);
    }

    /** Checks a tab and returns the simple class names of the fragments now visible. */
    private static String tab(AppCompatActivity home, int id) {
        home.findViewById(id).performClick();
        // Fragment transactions are posted to the main looper, so without idling it the previous
        // fragment could still be the visible one.
        shadowOf(getMainLooper()).idle();
        StringBuilder shown = new StringBuilder();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // The names of all visible fragments are run together, so comparing the result with
            // one class name also fails when two fragments are visible at once.
            if (f.isVisible()) {
                shown.append(f.getClass().getSimpleName());
            }
        }
        return shown.toString();
    }

    private JsonObject row(String key, String typeField, int type) {
        JsonObject row = new JsonObject();
        row.addProperty("classroom_id", 301);
        row.addProperty("class_id", 200);
        row.addProperty(typeField, type);
        // Notices keep viewers under "seen" and other keys under "read"; the empty array means no
        // user has opened the new row yet.
        row.add(key.equals("notices") ? "seen" : "read", new JsonArray());
        // Whatever insert returns is passed back unchanged; the callers here ignore it.
        return server.state.insert(key, row);
    }

    @Test
    public void studentHomeShowsTheCourseRedDotsEntriesAndTabs() {
        student();
        // only this test's rows count: the seeded ones are left out of this server's state
        server.state.root.add("notices", new JsonArray());
        server.state.root.add("quizzes", new JsonArray());
        // One unseen notice of type 2 and no questionnaire yet, so the first dot must appear and
        // the second must stay gone.
        row("notices", "notice_type", 2);
        HomeActivity home = open(HomeActivity.class);
        assertTrue(texts(home), texts(home).contains("Java 程序设计"));
        waitUntil("the red dots", () -> home.findViewById(R.id.tv_dot1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.tv_dot2).getVisibility());
        waitUntil("the course image", () -> ((ImageView) home.findViewById(R.id.img_logo)).getDrawable() != null);

        // a questionnaire arrives: the dot shows when the home tab comes back
        row("quizzes", "questionnaire_type", 2);
        // Each tab must show exactly its own fragment; the visits end on radioHome so the second
        // dot can be awaited afterwards.
        assertEquals("SignStudentFragment", tab(home, R.id.radioSign));
        assertEquals("CourseFragment", tab(home, R.id.radioResources));
        assertEquals("TeacherCenterFragment", tab(home, R.id.studentCenter));
        assertEquals("HomeFragment", tab(home, R.id.radioHome));
        waitUntil("the second dot", () -> home.findViewById(R.id.tv_dot2).getVisibility() == View.VISIBLE);

        // The student's entries pass no "type" extra, so tap returns bare class names.
        assertEquals(NotificationHomeworkActivity.class.getName(), tap(home, R.id.notificationHomework));
        assertEquals(AskTestActivity.class.getName(), tap(home, R.id.askTest));
        assertEquals(ClassGroupActivity.class.getName(), tap(home, R.id.classGroup));
    }

    @Test
    public void teacherHomeShowsTheHeaderChapterCountEntriesAndTabs() {
        teacher();
        HomeTeacherActivity home = open(HomeTeacherActivity.class);
        String shown = texts(home);
        assertTrue(shown, shown.contains("Java 程序设计") && shown.contains("主讲老师：王老师"));
        TextView chapters = home.findViewById(R.id.tv_chapterNum);
        // The chapter count is filled in asynchronously, so it is polled rather than asserted
        // right after opening.
        waitUntil("the chapter count", () -> "章节数：3".equals(chapters.getText().toString()));

        String n = NotificationHomeworkActivity.class.getName();
        String a = AskTestActivity.class.getName();
        // Two activities serve all four create actions and are told apart by the type extra:
        // notice and homework open NotificationHomeworkActivity, test and ask open
        // AskTestActivity.
        assertEquals(n + " notice", tap(home, R.id.tv_createNotice));
        assertEquals(n + " homework", tap(home, R.id.tv_createHomeWork));
        assertEquals(a + " test", tap(home, R.id.tv_createTestPaper));
        assertEquals(a + " ask", tap(home, R.id.tv_createQuestion));
        assertEquals(ClassGroupActivity.class.getName(), tap(home, R.id.tv_class_group));
        assertEquals(RecordStatisticsActivity.class.getName(), tap(home, R.id.tv_integralStatistics));

        assertEquals("CourseFragment", tab(home, R.id.radioResources));
        assertEquals("SignTeacherFragment", tab(home, R.id.radioRollCall));
        assertEquals("TeacherCenterFragment", tab(home, R.id.teacherCenter));
        assertEquals("HomeTeacherFragment", tab(home, R.id.radioHome));
    }

    /** Leaving a home before its first replies arrive (held back here) shows no error and doesn't crash. */
    @Test
    public void leavingAHomeBeforeItsRepliesArriveShowsNoError() {
        // on a device an exception that reaches the main thread's handler ends the app
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> { throw new AssertionError(e); });
        // The handler rethrows as AssertionError, so an exception reaching this thread from a late
        // reply fails the test instead of passing unnoticed.
        try {
            teacher();
            leaveBeforeTheReplies(HomeTeacherActivity.class);
            student();
            leaveBeforeTheReplies(HomeActivity.class);
            // Any error toast from either screen fails this check.
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            // Resetting the handler to null restores default handling for the tests that run later
            // on the same thread.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }

    private void leaveBeforeTheReplies(Class<? extends Activity> type) {
        // Holding the state's monitor for the whole create-to-destroy run is what holds the
        // replies back: server code that synchronizes on the same state cannot answer until the
        // activity is gone.
        synchronized (server.state) {
            Robolectric.buildActivity(type).setup().pause().stop().destroy();
        }
        // The 500 ms of real time let the released replies reach the destroyed activity before the
        // toast is checked.
        long until = System.currentTimeMillis() + 500;
        waitUntil("time for the replies", () -> System.currentTimeMillis() > until);
    }

    @Test
    public void centreTabSwitchesClassAndLogsOut() {
        teacher();
        HomeTeacherActivity home = open(HomeTeacherActivity.class);
        // The centre tab must be showing so that linearChangeClass and logout can be found among
        // the activity's views.
        tab(home, R.id.teacherCenter);

        home.findViewById(R.id.linearChangeClass).performClick();
        Activity select = openNext(home);
        assertTrue(select instanceof LoginSelectActivity);
        // Reached from the centre tab, the classroom screen shows its back arrow, while after
        // login choose expects it gone.
        assertEquals(View.VISIBLE, select.findViewById(R.id.back).getVisibility());
        select.findViewById(R.id.back).performClick();
        assertTrue(select.isFinishing());
        // Backing out leaves the stored classroom unchanged at 301.
        assertEquals("301", SpConstantKt.getClassRoomId());

        // Logout clears the user id, the classroom id and the selection flag, finishes the home,
        // and starts the login form, which stays open.
        home.findViewById(R.id.logout).performClick();
        assertEquals("", SpConstantKt.getUserId());
        assertEquals("", SpConstantKt.getClassRoomId());
        assertFalse(SpConstantKt.getUsersSelected());
        assertTrue(home.isFinishing());
        Activity login = openNext(home);
        assertTrue(login instanceof Login1Activity);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_login).getVisibility());
        assertFalse(login.isFinishing());
    }
}
