/*
 * Logs in through the launcher form against the test server, picks a classroom from the list
 * dialog and checks each value stored in SpConstantKt along the way. The login helper fills the
 * form and taps the button, and choose then takes over the classroom screen that login started, so
 * the two must run in that order on the same activity. Once a classroom is confirmed, reopening
 * the launcher skips the form and routes straight to the matching home. The failure tests check
 * that a bad password or an empty address stores nothing and starts nothing, and the last test
 * follows the privacy link into the web view.
 */
package com.elvivan.venda.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elvivan.venda.AppTestCase;
import com.elvivan.venda.R;
import com.elvivan.venda.home.student.HomeActivity;
import com.elvivan.venda.home.teacher.HomeTeacherActivity;
import com.elvivan.venda.login.login1.Login1Activity;
import com.elvivan.venda.login.login_select.LoginSelectActivity;
import com.elvivan.venda.util.SpConstantKt;
import com.elvivan.venda.util.dialog.CommonListDialog;
import com.elvivan.venda.x5.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in from the launcher, choosing a classroom, and the privacy link. */
public class LoginTest extends AppTestCase {

    /** Fills the login form as a user would (the IP panel opened, the address typed) and taps login. */
    private Login1Activity login(boolean teacher, String ip, String user, String password) {
        Login1Activity login = open(Login1Activity.class);
        // The IP panel is opened first, as a user would, before et_ip is filled.
        login.findViewById(R.id.tv_right).performClick();
        // The teacher flag picks ll_teacher; otherwise ll_student is clicked.
        login.findViewById(teacher ? R.id.ll_teacher : R.id.ll_student).performClick();
        ((EditText) login.findViewById(R.id.et_ip)).setText(ip);
        ((EditText) login.findViewById(R.id.tv_userName)).setText(user);
        ((EditText) login.findViewById(R.id.tv_pwd)).setText(password);
        // The click returns at once, so callers wait on stored values or a toast for the server's
        // answer.
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    /** Opens the classroom choice the login started, waits for its list, and picks a classroom. */
    private LoginSelectActivity choose(Activity login, String classroom) {
        LoginSelectActivity select = (LoginSelectActivity) openNext(login);
        // A dialog is shown while the classrooms load, and its closing signals that the list has
        // arrived; some dialog must have been shown, or getLatestDialog returns null here.
        waitUntil("the classrooms", () -> !ShadowDialog.getLatestDialog().isShowing());
        // After login there is no back arrow; from the centre tab the same screen shows one.
        assertEquals(View.GONE, select.findViewById(R.id.back).getVisibility());
        select.findViewById(R.id.classroom).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonListDialog);
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("请选择课堂"));
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        // The server offers two classrooms, and the item is picked by its visible text rather than
        // by its position.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).clickFirstItemContainingText(classroom);
        // The chosen name must show on the classroom screen itself, not only in the dialog.
        assertTrue(texts(select), texts(select).contains(classroom));
        return select;
    }

    @Test
    public void studentLogsInChoosesAClassroomAndIsRememberedThere() {
        Login1Activity login = login(false, server.url(), "student1", "123456");
        // Only the user id is awaited; once it reads "2", the other profile fields are asserted
        // without further waiting.
        waitUntil("the login reply", () -> "2".equals(SpConstantKt.getUserId()));
        assertEquals("示范学校", SpConstantKt.getSchoolName());
        assertEquals("1", SpConstantKt.getHttp_type());
        // The head image URL is the server address with the relative path appended, so it follows
        // server.url().
        assertEquals(server.url() + "uploads/head/2.png", SpConstantKt.getHeadUrl());
        assertEquals("李明", SpConstantKt.getUserTrueName());
        assertEquals("男", SpConstantKt.getUserSex());
        assertEquals("13800000002", SpConstantKt.getUserPhone());

        LoginSelectActivity select = choose(login, "Android 开发课堂");
        assertTrue(texts(select), texts(select).contains("李明") && texts(select).contains("示范学校"));
        // Choosing this classroom stores its ids: classroom 302, school 100, class 200 and course
        // 402, plus a course image URL built like the head URL.
        assertEquals("302", SpConstantKt.getClassRoomId());
        assertEquals("Android 开发课堂", SpConstantKt.getClassroomeName());
        assertEquals("100", SpConstantKt.getSchoolId());
        assertEquals("200", SpConstantKt.getClassId());
        assertEquals("软件一班", SpConstantKt.getClassName());
        assertEquals("402", SpConstantKt.getCourseId());
        assertEquals("Android 开发", SpConstantKt.getCourseName());
        assertEquals(server.url() + "uploads/course/402.png", SpConstantKt.getCourseUrl());
        assertEquals("王老师", SpConstantKt.getClass_teacher());

        select.findViewById(R.id.ensure).performClick();
        // Confirming starts the student home, sets the selection flag and finishes the classroom
        // screen.
        assertEquals(HomeActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SpConstantKt.getUsersSelected());
        assertTrue(select.isFinishing());

        // With a user and a selection remembered, the launcher forwards to the home and finishes
        // itself instead of showing the form.
        Login1Activity again = open(Login1Activity.class);
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void teacherLogsInAndIsRoutedToTheTeacherHome() {
        Login1Activity login = login(true, server.url(), "teacher", "123456");
        waitUntil("the login reply", () -> "1".equals(SpConstantKt.getUserId()));
        // Identity is stored as "teacher", and the home started on confirm and on relaunch follows
        // it.
        assertEquals("teacher", SpConstantKt.getIdentity());
        assertEquals("王老师", SpConstantKt.getUserTrueName());

        // The teacher picks classroom 301, which shares class 200 with the student's classroom but
        // has course 401.
        LoginSelectActivity select = choose(login, "Java 程序设计课堂");
        assertEquals("301", SpConstantKt.getClassRoomId());
        assertEquals("200", SpConstantKt.getClassId());
        assertEquals("401", SpConstantKt.getCourseId());
        assertEquals("Java 程序设计", SpConstantKt.getCourseName());

        select.findViewById(R.id.ensure).performClick();
        assertEquals(HomeTeacherActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        Login1Activity again = open(Login1Activity.class);
        assertEquals(HomeTeacherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Login1Activity login = login(false, server.url(), "student1", "654321");
        // The toast text comes from the server's reply to the mismatched password.
        waitUntil("the failure", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login stores no user id and starts no activity.
        assertEquals("", SpConstantKt.getUserId());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyAddressIsRefused() {
        Login1Activity login = login(false, "", "student1", "123456");
        // The toast is asserted right after the click with no waiting, so the empty address is
        // refused before any request is made.
        assertEquals("ip不可为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", SpConstantKt.getUserId());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void privacyLinkLoadsThePageInTheWebView() {
        Login1Activity login = open(Login1Activity.class);
        // The privacy link opens the web view screen, which loads a fixed page address and
        // finishes on its back button.
        login.findViewById(R.id.tv_yinsi).performClick();
        Activity web = openNext(login);
        assertTrue(web instanceof WebViewActivity);
        // The WebView is looked up by type under the R.id.webview container.
        android.webkit.WebView view = find(web.findViewById(R.id.webview), android.webkit.WebView.class);
        assertEquals("http://web-docs.example/#/app_file", shadowOf(view).getLastLoadedUrl());
        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());
    }
}
