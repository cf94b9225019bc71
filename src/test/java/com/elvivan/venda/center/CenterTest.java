/*
 * Tests the student and teacher centre tabs and the screens reached from them: the profile, a
 * password change, profile editing with an avatar upload, the ranking, the paged score record and
 * the class statistics. Each test logs a role in, opens an activity through Robolectric and drives
 * it with clicks and typed text against the test server. It then checks the screen's texts and the
 * server's users and integrals tables. Two tests stop and restart the server to check that a
 * failed page is requested again and that a failed refresh leaves no stale rows.
 */
package com.elvivan.venda.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivan.venda.AppTestCase;
import com.elvivan.venda.R;
import com.elvivan.venda.home.student.HomeActivity;
import com.elvivan.venda.home.teacher.HomeTeacherActivity;
import com.elvivan.venda.login.login_select.LoginSelectActivity;
import com.elvivan.venda.util.SpConstantKt;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CenterTest extends AppTestCase {

    @Test
    public void theCentreTabShowsTheProfileOfStudentAndTeacher() {
        student();
        // Stored before the home opens and expected next to the name below.
        SpConstantKt.setUserSex("男");
        View centre = centre(open(HomeActivity.class), R.id.studentCenter);
        // Only the start of the text is compared; texts also serves as the failure message.
        assertTrue(texts(centre), texts(centre).startsWith("学生中心\n李明\n男\nJava 程序设计课堂\n"));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.linearOrder).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.linearGoal).getVisibility());
        // The avatar loads asynchronously, so its drawable is awaited.
        waitUntil("the avatar", () -> ((ImageView) centre.findViewById(R.id.icon)).getDrawable() != null);

        teacher();
        SpConstantKt.setUserSex("女");
        View teacherCentre = centre(open(HomeTeacherActivity.class), R.id.teacherCenter);
        assertTrue(texts(teacherCentre).startsWith("教师中心\n王老师\n女\nJava 程序设计课堂\n"));
        // Teachers have no ranking or score-record entries.
        assertEquals(View.GONE, teacherCentre.findViewById(R.id.linearOrder).getVisibility());
        assertEquals(View.GONE, teacherCentre.findViewById(R.id.linearGoal).getVisibility());
    }

    @Test
    public void changingThePasswordWantsEveryFieldAndTheRightOldOne() {
        student();
        Activity screen = open(ChangePwdActivity.class);
        // Each click is refused in turn for the first empty field: old, new, then confirmation.
        View save = screen.findViewById(R.id.saveAndCommit);
        save.performClick();
        assertEquals("请填写旧密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_oldPwd, "000000");
        save.performClick();
        assertEquals("请填写新密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_newPwd, "654321");
        save.performClick();
        assertEquals("请填写确认密码", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_reNewPwd, "654321");
        save.performClick();
        // The refusal comes back asynchronously, hence a wait instead of an immediate check.
        waitUntil("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // User 2, the student, still has the stored password 123456.
        assertEquals("123456", user(2).get("user_password").getAsString());
    }

    @Test
    public void afterAChangeLoggingInTakesTheNewPassword() {
        student();
        Activity home = open(HomeActivity.class);
        View centre = centre(home, R.id.studentCenter);
        centre.findViewById(R.id.linearPwd).performClick();
        // The centre's password row opens the change screen.
        Activity screen = openNext(home);
        type(screen, R.id.et_oldPwd, "123456");
        type(screen, R.id.et_newPwd, "654321");
        type(screen, R.id.et_reNewPwd, "654321");
        screen.findViewById(R.id.saveAndCommit).performClick();
        waitUntil("the change", screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        centre.findViewById(R.id.logout).performClick();
        Activity login = openNext(home);
        // The login screen also takes the server address, pointed here at the test server.
        type(login, R.id.et_ip, server.url());
        type(login, R.id.tv_userName, "student1");
        type(login, R.id.tv_pwd, "123456");
        login.findViewById(R.id.tv_login).performClick();
        // The old password is refused after the change.
        waitUntil("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.tv_pwd, "654321");
        ShadowActivity shadow = shadowOf(login);
        while (shadow.getNextStartedActivity() != null) {
            // drops what the screens started before this login (the home's permission request)
        }
        login.findViewById(R.id.tv_login).performClick();
        // peek leaves the intent queued, so the next line can still read it.
        waitUntil("the login", () -> shadow.peekNextStartedActivity() != null);
        // A successful login goes on to LoginSelectActivity.
        assertEquals(LoginSelectActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editingTheProfileStoresItWithANewAvatarAndTheCentreShowsIt() throws Exception {
        student();
        Activity home = open(HomeActivity.class);
        View centre = centre(home, R.id.studentCenter);
        centre.findViewById(R.id.tv_center_edit).performClick();
        Activity edit = openNext(home);
        type(edit, R.id.tv_name, "李小明");
        type(edit, R.id.tv_phone, "13900000002");
        edit.findViewById(R.id.rl_sex).performClick();
        ListView sexes = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Item 1 of the sex list is the second choice, 女.
        sexes.performItemClick(null, 1, 1);
        assertEquals("女", ((TextView) edit.findViewById(R.id.tv_sex)).getText().toString());

        File picked = picture();
        edit.findViewById(R.id.relativeIcon).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the avatar chooser picks from the gallery, an ACTION_PICK started for a
        // result.
        shadowOf(chooser).clickOnItem(1);
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery's reply is given as the temp file's URI, which the screen then uploads.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitUntil("the upload", () -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The URL the server is expected to give the uploaded file.
        String url = server.url() + "uploads/file/1.png";

        edit.findViewById(R.id.saveAndCommit).performClick();
        waitUntil("the save", edit::isFinishing);
        JsonObject user = user(2);
        assertEquals("李小明 女 13900000002 " + url, user.get("name").getAsString() + " " + user.get("user_sex").getAsString()
                + " " + user.get("user_phone").getAsString() + " " + user.get("user_head_url").getAsString());
        // The new avatar URL is also kept in local preferences.
        assertEquals(url, SpConstantKt.getHeadUrl());
        // The centre view was fetched before the edit, so it must refresh in place to show the new
        // name and sex.
        assertTrue(texts(centre), texts(centre).contains("李小明\n女\n"));
    }

    @Test
    public void theStudentSeesTheRankingAndTheirOwnPagedRecord() {
        student();
        Activity home = open(HomeActivity.class);
        View centre = centre(home, R.id.studentCenter);
        centre.findViewById(R.id.linearOrder).performClick();
        Activity ranking = openNext(home);
        waitUntil("the ranking", () -> texts(ranking).contains("李明"));
        // Students ranked by score, 18 then 12, followed by the student's own place and score.
        assertEquals("〈 返回\n排行榜\n1\n张华\n18\n2\n李明\n12\n第\n2\n名\n李明\n12\n分\n", texts(ranking));

        elevenMoreRecords();
        centre.findViewById(R.id.linearGoal).performClick();
        Activity record = openNext(home);
        // 23 is the student's 12 points plus the eleven added points of 1.
        waitUntil("the record", () -> texts(record).contains("23分"));
        assertTrue(texts(record).contains("作业11\n+1分\n"));
        RecyclerView list = record.findViewById(R.id.goalrecord_recyclerView);
        // Scrolling far down reaches the end and loads the next page; the adapter holds 14 items
        // once it is in.
        list.scrollBy(0, 10_000);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 14);
        list.scrollBy(0, 10_000);
        waitUntil("the last rows", () -> texts(record).contains("完成测验\n+10分\n课堂签到\n+2分\n"));
    }

    @Test
    public void aRecordPageThatFailedIsAskedForAgain() throws Exception {
        // Added before the screen opens, so the first page already shows 23 points and a second
        // page exists.
        elevenMoreRecords();
        student();
        Activity record = open(GoalRecordActivity.class);
        waitUntil("the record", () -> texts(record).contains("23分"));
        RecyclerView list = record.findViewById(R.id.goalrecord_recyclerView);
        // The port is kept so the server can come back at the address the app already uses.
        int port = server.port();
        server.stop(); // the network drops
        list.scrollBy(0, 10_000);
        // Any toast marks the failed page request.
        waitUntil("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        server.start(port);
        // Scrolling up and back to the end triggers load-more again; the page that failed must be
        // asked for a second time and arrive.
        list.scrollBy(0, -100);
        list.scrollBy(0, 10_000);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 14);
    }

    @Test
    public void aFailedRefreshLeavesNoStaleRowsInTheStatisticsOrTheRecord() {
        teacher();
        Activity statistics = open(RecordStatisticsActivity.class);
        waitUntil("the statistics", () -> texts(statistics).contains("张华"));
        RecyclerView rows = statistics.findViewById(R.id.goalrecord_recyclerView);
        // Row 0 is the first student, 张华, whose record opens.
        rows.getLayoutManager().findViewByPosition(0).performClick();
        Activity record = openNext(statistics);
        waitUntil("the record", () -> texts(record).contains("查看资料"));
        // With the server down, each screen is pulled to refresh: the record first, then the
        // statistics beneath it.
        server.stop();
        for (Activity screen : new Activity[] {record, statistics}) {
            // Clears toasts so the wait sees this screen's failure, not the previous one.
            ShadowToast.reset();
            pullDown(screen.findViewById(R.id.refreshLayout));
            waitUntil("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
            settle();
        }
        // A failed refresh must leave the list without its earlier rows.
        assertFalse(texts(record), texts(record).contains("查看资料"));
        assertFalse(texts(statistics), texts(statistics).contains("张华"));
    }

    @Test
    public void theTeacherSeesTheClassStatisticsAndAStudentsRecord() {
        teacher();
        Activity home = open(HomeTeacherActivity.class);
        home.findViewById(R.id.tv_integralStatistics).performClick();
        Activity statistics = openNext(home);
        waitUntil("the statistics", () -> texts(statistics).contains("张华"));
        assertEquals("〈 返回\n积分统计\n张华\n总积分18\n李明\n总积分12\n", texts(statistics));

        RecyclerView rows = statistics.findViewById(R.id.goalrecord_recyclerView);
        rows.getLayoutManager().findViewByPosition(0).performClick();
        Activity record = openNext(statistics);
        waitUntil("the record", () -> texts(record).contains("18分"));
        // The 我的积分 label is dropped before comparing; 18 is the sum of the three records, 1 + 15 +
        // 2.
        assertEquals("〈 返回\n积分记录\n18分\n查看资料\n+1分\n完成测验\n+15分\n课堂签到\n+2分\n", texts(record).replace("我的积分\n", ""));
    }

    /** Picks the home's centre tab and returns the centre's view. */
    private View centre(Activity home, int tab) {
        home.findViewById(tab).performClick();
        // The edit button exists only once the centre tab's view is in place.
        waitUntil("the centre tab", () -> home.findViewById(R.id.tv_center_edit) != null);
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            // The same fragment class is looked for from both homes.
            if (f instanceof TeacherCenterFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no centre tab");
    }

    /** Eleven more score records of the student, so that the record has two pages. */
    private void elevenMoreRecords() {
        for (int i = 1; i <= 11; i++) {
            JsonObject row = new JsonObject();
            // Records 101 to 111 give user 2 in classroom 301 one point each.
            row.addProperty("integral_id", 100 + i);
            row.addProperty("user_id", 2);
            row.addProperty("classroom_id", 301);
            row.addProperty("integral_name", "作业" + i);
            row.addProperty("gain_num", 1);
            server.state.insert("integrals", row);
        }
    }

    /** Drags the list down by 200 dp and lets go, as a pull to refresh does. */
    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        // 200 dp in pixels, using the display density.
        float y = 200 * layout.getResources().getDisplayMetrics().density;
        // Down at the top, a move 200 dp lower 50 ms later, then up 50 ms after that; every event
        // shares the down time t.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y, 0));
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private JsonObject user(int id) {
        return server.state.find("users", "user_id", id);
    }

    /** A 400×400 noise picture (some 470 KB as PNG), as a gallery would hold it. */
    private static File picture() throws Exception {
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same picture on every run.
        Random random = new Random(7);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                // Random 24-bit colours (0x1000000 values) make the PNG hard to compress, hence
                // its size.
                image.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        File file = File.createTempFile("gallery", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
