/*
 * Robolectric tests of the student's side of sign-in against the test server. signScreen opens
 * SignActivity with the extras the sign tab would pass, and ownState reads the first student entry
 * of a sign straight from the server state, so the tests assert what the server stored rather than
 * what the screen shows. The gesture and refresh tests reuse the static helpers of
 * SignTeacherTest: draw for touches, and refresh and rowsWhileRefreshing for refreshing the list.
 */
package com.elvivan.venda.sign;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.andrognito.patternlockview.PatternLockView;
import com.elvivan.venda.AppTestCase;
import com.elvivan.venda.R;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.home.student.HomeActivity;
import com.elvivan.venda.server.State;
import com.elvivan.venda.sign.student.SignActivity;
import com.elvivan.venda.sign.teacher.SignInfoActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student's side of sign-in: the sign tab with the student's own state, signing one-key or by gesture. */
public class SignStudentTest extends AppTestCase {

    /** SignActivity as the sign tab opens it for a sign of classroom 301. */
    private SignActivity signScreen(String type, String signId) {
        return open(SignActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignActivity.class)
                .putExtra("type", type).putExtra("signid", signId).putExtra("class", "软件一班").putExtra("classroomid", "301"));
    }

    /** 李明's state in a sign, as the server holds it. */
    private int ownState(int signId) {
        JsonObject sign = server.state.find("signs", "sign_id", signId);
        // Takes element 0 of the sign's "students" array as the signed-in student. The class
        // comment names that student, and the asserts below rely on the same index.
        return State.num(sign.getAsJsonArray("students").get(0).getAsJsonObject(), "sign_user_state");
    }

    @Test
    public void signTabShowsOwnStateAndOpensOnlyAnOpenUnsignedSign() {
        student();
        // Changes this student's state in sign 1 before the list loads, so the row text must come
        // from the server state. The assert below expects one row to read 迟到.
        server.state.find("signs", "sign_id", 1).getAsJsonArray("students").get(0).getAsJsonObject()
                .addProperty("sign_user_state", 6);
        HomeActivity home = open(HomeActivity.class);
        ((RadioButton) home.findViewById(R.id.radioSign)).performClick();
        // Runs the queued main-thread work of the tab switch, so the sign list exists before it is
        // looked up.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.sing_recyclerview);
        // The student's list has exactly one row per sign, with no extra item like the teacher's
        // list.
        waitUntil("the signs", () -> list.getChildCount() == 3);
        String shown = texts(list);
        assertTrue(shown, shown.contains("签到时间：2024-03-06 08:00:00\n未签到")
                && shown.contains("签到时间：2024-03-05 08:00:00\n未签到")
                && shown.contains("签到时间：2024-03-04 08:00:00\n迟到"));

        shadowOf(home).clearNextStartedActivities(); // the permission request at start
        // Rows are tapped from last to first. The last row starts nothing, the middle one starts a
        // gesture sign with its sign id and classroom, and the first one starts a one-key sign of
        // type "1".
        list.getChildAt(2).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        list.getChildAt(1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        // Joining the three extras into one string lets a failure show all of them at once.
        assertEquals("hand 2 301", next.getStringExtra("type") + " " + next.getStringExtra("signid") + " " + next.getStringExtra("classroomid"));
        list.getChildAt(0).performClick();
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("type"));

        // a refresh, by the event or by a pull, empties the shown rows at once
        assertEquals(0, SignTeacherTest.rowsWhileRefreshing(server, list, () -> EventBus.getDefault().post(new NormalEvent("sign_list_refresh"))));
        // Once rowsWhileRefreshing releases the server, the held reply arrives and the three rows
        // return.
        waitUntil("the signs again", () -> list.getChildCount() == 3);
        assertEquals(0, SignTeacherTest.rowsWhileRefreshing(server, list, () -> SignTeacherTest.refresh(home.findViewById(R.id.refreshLayout))));
        waitUntil("the signs after the pull", () -> list.getChildCount() == 3);
    }

    @Test
    public void oneKeySignInShowsOnTheTeachersDetail() {
        student();
        SignActivity sign = signScreen("1", "3");
        // The class name passed in the "class" extra must appear on the screen.
        assertTrue(texts(sign).contains("软件一班"));
        sign.findViewById(R.id.oneKeySign).performClick();
        // On success the screen finishes itself; the toast and the stored state are checked after
        // that.
        waitUntil("signed", sign::isFinishing);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // The server must have changed the state from the value before signing, which the gesture
        // test below shows as 1.
        assertEquals(2, ownState(3));

        // The role switches to the teacher so the same sign 3 can be checked from the teacher's
        // detail screen.
        teacher();
        Activity info = open(SignInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignInfoActivity.class)
                .putExtra("type", "1").putExtra("status", "begin").putExtra("id", "3"));
        waitUntil("the students", () -> texts(info).contains("李明\n已签到\n张华\n未签到"));
    }

    @Test
    public void gestureSignInNeedsTheTeachersPattern() {
        student();
        SignActivity sign = signScreen("hand", "2");
        PatternLockView lock = sign.findViewById(R.id.pattern_lock_view);
        SignTeacherTest.draw(lock, "1478");
        // After a wrong pattern the screen stays open and the stored state stays 1, as the two
        // asserts below check.
        waitUntil("the refusal", () -> "手势错误，签到失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sign.isFinishing());
        assertEquals(1, ownState(2));

        // This second pattern must succeed for sign 2, while the first one did not.
        SignTeacherTest.draw(lock, "12369");
        waitUntil("signed", sign::isFinishing);
        assertEquals(2, ownState(2));
    }

    @Test
    public void aSignEndedMeanwhileIsRefused() {
        student();
        SignActivity sign = signScreen("hand", "2");
        // Ends sign 2 on the server after the screen has opened. State 3 is the value the
        // teacher's end button stores in SignTeacherTest.
        server.state.find("signs", "sign_id", 2).addProperty("sign_state", 3);
        // The correct pattern is drawn, so the refusal can come only from the ended state.
        SignTeacherTest.draw(sign.findViewById(R.id.pattern_lock_view), "12369");
        waitUntil("the refusal", () -> "签到已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sign.isFinishing());
        assertEquals(1, ownState(2));
    }
}
