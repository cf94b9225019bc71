/*
 * Robolectric tests of the teacher's side of sign-in: the paged sign list, refreshing, starting
 * one-key and gesture signs, and ending, abandoning and editing in the detail screen. The static
 * helpers are shared with SignStudentTest. draw feeds real touch events to the pattern view,
 * refresh calls the layout's private refresh callback through reflection, and rowsWhileRefreshing
 * counts the rows while holding the server state's lock. After each action the tests read the
 * server state through sign and newest to check what the screens sent.
 */
package com.elvivan.venda.sign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.andrognito.patternlockview.PatternLockView;
import com.elvivan.venda.AppTestCase;
import com.elvivan.venda.R;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.home.teacher.HomeTeacherActivity;
import com.elvivan.venda.server.SchoolServer;
import com.elvivan.venda.server.State;
import com.elvivan.venda.sign.teacher.CreateSignActivity;
import com.elvivan.venda.sign.teacher.SignInfoActivity;
import com.google.gson.JsonObject;
import com.qbw.customview.RefreshLoadMoreLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's side of sign-in: the sign tab, starting a one-key or gesture sign, its detail. */
public class SignTeacherTest extends AppTestCase {

    /** Draws a pattern over the view's dots by touch; "12369" is dots 0,1,2,5,8 as the app numbers them. */
    static void draw(PatternLockView view, String digits) {
        // The touch coordinates come from the view's size, so an unlaid-out view would put every
        // touch at 0,0.
        assertTrue("pattern view laid out", view.getWidth() > 0);
        // The cells ignore padding, so the touches land on dot centres only while the view has no
        // padding, as in the stub's own geometry.
        float cw = view.getWidth() / 3f, ch = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        // The loop runs length + 1 times. For "12369", step 0 is DOWN on dot 0, steps 1 to 4 are
        // MOVE over dots 1, 2, 5 and 8, and step 5 is UP, again on dot 8, because the index is
        // clamped to the last digit.
        for (int i = 0; i <= digits.length(); i++) {
            // The digit '1' becomes dot 0 and '9' becomes dot 8.
            int dot = digits.charAt(Math.min(i, digits.length() - 1)) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == digits.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The touch goes to the centre of the dot's cell. For example, dot 5 in a
            // 300-pixel-square view has column 2 and row 1, so x = 250 and y = 150. All events
            // share the down time t and are 20 ms apart.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, cw * (dot % 3 + 0.5f), ch * (dot / 3 + 0.5f), 0);
            // Dispatching goes through the view's normal touch path, so the view's own hit logic
            // decides which dots are selected.
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs the work the listeners posted to the main thread, so callers can assert right after
        // draw.
        shadowOf(getMainLooper()).idle();
    }

    /** Pulls the sign list down: runs the refresh callback the layout was given. */
    static void refresh(RefreshLoadMoreLayout layout) {
        try {
            // The private field "callBack" holds the refresh callback the app set. If the field is
            // missing, the NoSuchFieldException becomes the AssertionError below.
            Field field = RefreshLoadMoreLayout.class.getDeclaredField("callBack");
            field.setAccessible(true);
            ((RefreshLoadMoreLayout.CallBack) field.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // Wraps the checked reflection errors so that callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Runs a refresh while the server holds its reply back; returns the rows shown meanwhile. */
    static int rowsWhileRefreshing(SchoolServer server, RecyclerView list, Runnable refresh) {
        // While this thread holds the server state's monitor, the server is meant to be unable to
        // answer, per the method comment. The row count is therefore taken before the reply can
        // arrive, and the lock is released when the block ends.
        synchronized (server.state) {
            refresh.run();
            settle();
            // getChildCount counts laid-out children, not adapter items.
            return list.getChildCount();
        }
    }

    static Intent detail(String type, String status, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), SignInfoActivity.class)
                .putExtra("type", type).putExtra("status", status).putExtra("id", id);
    }

    private JsonObject sign(Object id) {
        return server.state.find("signs", "sign_id", id);
    }

    private JsonObject newest() {
        List<JsonObject> signs = server.state.list("signs");
        // The newest sign is taken to be the last one inserted into the list.
        return signs.get(signs.size() - 1);
    }

    private void confirm() {
        // The latest dialog has to be an AlertDialog, or the cast fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void signTabListsSignsPagedAndOpensBothKindsOfSign() throws Exception {
        teacher();
        // Adds 10 copies of sign 1 with ids 10 to 19. With the 3 signs already there that makes
        // 13, so the first page shows 10 of them and the load-more adds the other 3.
        for (int i = 0; i < 10; i++) {
            JsonObject old = sign(1).deepCopy();
            old.addProperty("sign_id", 10 + i);
            // i % 9 + 1 gives days 01 to 09 for i = 0 to 8, and i = 9 wraps back to 2024-02-01.
            old.addProperty("create_time", "2024-02-0" + (i % 9 + 1) + " 08:00:00");
            server.state.insert("signs", old);
        }
        HomeTeacherActivity home = open(HomeTeacherActivity.class);
        ((RadioButton) home.findViewById(R.id.radioRollCall)).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.sing_recyclerview);
        // The adapter holds one item besides the signs, so the first page of 10 signs gives a
        // count of 11.
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 1 + 10);
        String shown = texts(home);
        assertTrue(shown, shown.contains("2024-03-05 08:00:00\n已开始") && shown.contains("2024-03-04 08:00:00\n已完成"));

        home.findViewById(R.id.oneKeySign).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateSignActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        home.findViewById(R.id.handSign).performClick();
        assertEquals("hand", shadowOf(home).getNextStartedActivity().getStringExtra("type"));
        // a load-more that fails on a network error asks for the same page the next time
        int port = server.port();
        // The port is kept so the server can restart on the same address the app uses.
        server.stop();
        // Scrolling far down reaches the end of the list and starts a load-more, which fails while
        // the server is down.
        list.scrollBy(0, 100_000);
        // The failure is recognised by the latest dialog having closed.
        waitUntil("the failure", () -> !ShadowDialog.getLatestDialog().isShowing());
        server.start(port);
        // Scrolling up a little and back down triggers the load-more again. A count of 1 + 13
        // shows the page that failed was asked for again and not skipped.
        list.scrollBy(0, -50);
        list.scrollBy(0, 100_000);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 1 + 13);
    }

    /** A refresh, by the event or by a pull, empties the shown rows at once; a not-started sign shows no state. */
    @Test
    public void refreshEmptiesTheRowsAtOnceAndANotStartedSignShowsNoState() throws Exception {
        teacher();
        HomeTeacherActivity home = open(HomeTeacherActivity.class);
        ((RadioButton) home.findViewById(R.id.radioRollCall)).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.sing_recyclerview);
        // Three signs plus the adapter's extra item.
        waitUntil("the signs", () -> list.getChildCount() == 1 + 3);
        JsonObject later = sign(3).deepCopy();
        later.addProperty("sign_id", 4);
        // State 1 is the not-started case the test name refers to. The newest date makes the row
        // easy to find in the text below.
        later.addProperty("sign_state", 1);
        later.addProperty("create_time", "2024-03-07 08:00:00");
        server.state.insert("signs", later);

        // Only one laid-out child remains while the reply is held back, so all sign rows are
        // cleared at once.
        assertEquals(1, rowsWhileRefreshing(server, list, () -> EventBus.getDefault().post(new NormalEvent("sign_list_refresh"))));
        waitUntil("the new sign", () -> list.getAdapter().getItemCount() == 1 + 4);
        String shown = texts(list);
        // The class name of the 03-07 row is followed directly by the next row's date, with no
        // state text between them.
        assertTrue(shown, shown.contains("2024-03-07 08:00:00\n软件一班\n2024-03-06 08:00:00\n已开始"));
        assertEquals(1, rowsWhileRefreshing(server, list, () -> refresh(home.findViewById(R.id.refreshLayout))));
        waitUntil("the signs again", () -> list.getAdapter().getItemCount() == 1 + 4);
    }

    @Test
    public void oneKeySignOpensItsDetailWithTheClassStudents() {
        teacher();
        CreateSignActivity create = open(CreateSignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateSignActivity.class).putExtra("type", "1"));
        // The classroom's class name shows before the sign is started.
        assertTrue(texts(create).contains("软件一班"));
        create.findViewById(R.id.tv_onekey).performClick();
        // On success the screen finishes, which starts the detail screen.
        waitUntil("the sign started", create::isFinishing);
        JsonObject sign = newest();
        // The server stored what the screen sent: a one-key type and the started state.
        assertEquals(1, State.num(sign, "sign_type"));
        assertEquals(2, State.num(sign, "sign_state"));

        // openNext opens the activity that create started, here the sign's detail.
        Activity info = openNext(create);
        waitUntil("the students", () -> texts(info).contains("张华"));
        String shown = texts(info);
        assertTrue(shown, shown.contains("李明\n未签到\n张华\n未签到") && shown.contains("结束签到"));
        // The detail must show the create_time the server stored for the new sign.
        assertTrue(shown, shown.contains(State.str(sign, "create_time")));
    }

    @Test
    public void startWorksAgainAfterADoubleTapThatFailed() throws Exception {
        teacher();
        JsonObject room = server.state.find("classrooms", "classroom_id", 301);
        // Removing classroom 301 makes the server refuse the start. The removed row is kept so it
        // can be put back below.
        server.state.remove("classrooms", "classroom_id", 301);
        CreateSignActivity create = open(CreateSignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateSignActivity.class).putExtra("type", "1"));
        create.findViewById(R.id.tv_onekey).performClick();
        // A second tap before the first reply arrives exercises the listener's guard against
        // repeated taps.
        create.findViewById(R.id.tv_onekey).performClick();
        // The toast joins "onekeyFail" with the server's message.
        waitUntil("the refusal", () -> "onekeyFail课堂不存在".equals(ShadowToast.getTextOfLatestToast()));

        server.state.insert("classrooms", room);
        Thread.sleep(1100); // the listener's guard reads the wall clock
        // After the refusal the button must still start a sign once the classroom is back.
        create.findViewById(R.id.tv_onekey).performClick();
        waitUntil("the sign started", create::isFinishing);
    }

    @Test
    public void gestureSignNeedsTheSamePatternTwice() {
        teacher();
        CreateSignActivity create = open(CreateSignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateSignActivity.class).putExtra("type", "hand"));
        PatternLockView lock = create.findViewById(R.id.pattern_lock_view);
        draw(lock, "12369");
        // After the first pattern the screen asks for it again.
        assertTrue(texts(create).contains("请再次输入签到手势"));
        draw(lock, "1478");
        // A different second pattern gives a toast, and the screen stays open.
        assertEquals("手势错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        draw(lock, "12369");
        // No wait is needed here, because the two patterns are compared on the device without a
        // server call.
        assertTrue(create.isFinishing());

        Activity start = openNext(create);
        // The confirmed pattern goes to the next screen as the "pwd" extra.
        assertEquals("12369", start.getIntent().getStringExtra("pwd"));
        start.findViewById(R.id.tv_onekey).performClick();
        waitUntil("the sign started", start::isFinishing);
        JsonObject sign = newest();
        // A gesture sign is stored with type 2 and the drawn digits as its gesture.
        assertEquals("2 12369", State.str(sign, "sign_type") + " " + State.str(sign, "sign_gesture"));
        Activity info = openNext(start);
        waitUntil("the students", () -> texts(info).contains("李明\n未签到"));
        assertTrue(texts(info).contains("手势签到"));
    }

    @Test
    public void detailShowsWhoSignedEndsTheSignThenSetsAStudentsState() {
        teacher();
        // The detail screen takes the sign type, "begin" or "end" as its status, and the sign id,
        // all as strings.
        SignInfoActivity info = open(SignInfoActivity.class, detail("2", "begin", "2"));
        waitUntil("the students", () -> texts(info).contains("李明\n未签到\n张华\n已签到"));
        info.findViewById(R.id.tv_end).performClick();
        // Ending asks for confirmation first; the sign ends only after the positive button.
        confirm();
        waitUntil("the sign ended", info::isFinishing);
        // An ended sign has state 3, the value SignStudentTest uses for a sign ended meanwhile.
        assertEquals(3, State.num(sign(2), "sign_state"));

        SignInfoActivity ended = open(SignInfoActivity.class, detail("2", "end", "2"));
        RecyclerView students = ended.findViewById(R.id.signinfo_recyclerView);
        waitUntil("the students", () -> students.getChildCount() == 2);
        // In the ended detail, tapping the first student opens a dialog with a list of states.
        students.getChildAt(0).performClick();
        // Picks the item at index 3. The next asserts show it displayed as 事假 and stored as state
        // 4.
        shadowOf(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(3);
        waitUntil("the state set", () -> texts(ended).contains("李明\n事假"));
        assertEquals(4, State.num(sign(2).getAsJsonArray("students").get(0).getAsJsonObject(), "sign_user_state"));
    }

    @Test
    public void abandoningASignThroughTheConfirmDialog() {
        teacher();
        SignInfoActivity info = open(SignInfoActivity.class, detail("2", "begin", "2"));
        waitUntil("the students", () -> texts(info).contains("张华"));
        info.findViewById(R.id.tv_abanden).performClick();
        // Abandoning also asks for confirmation; its message is checked before confirming.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否放弃本次签到"));
        confirm();
        waitUntil("the sign abandoned", info::isFinishing);
        // An abandoned sign is stored with state 4.
        assertEquals(4, State.num(sign(2), "sign_state"));

        HomeTeacherActivity home = open(HomeTeacherActivity.class);
        ((RadioButton) home.findViewById(R.id.radioRollCall)).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.sing_recyclerview);
        waitUntil("the teacher's signs", () -> texts(list).contains("2024-03-06 08:00:00"));
        // The abandoned 03-05 sign is gone from the teacher's list, while the 03-06 sign is still
        // there.
        assertFalse(texts(list), texts(list).contains("2024-03-05 08:00:00"));

        student();
        com.elvivan.venda.home.student.HomeActivity own = open(com.elvivan.venda.home.student.HomeActivity.class);
        ((RadioButton) own.findViewById(R.id.radioSign)).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView signs = own.findViewById(R.id.sing_recyclerview);
        // The student still sees the abandoned sign, marked 已过期.
        waitUntil("the student's signs", () -> texts(signs).contains("签到时间：2024-03-05 08:00:00\n已过期"));
    }
}
