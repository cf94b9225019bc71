/*
 * Robolectric tests of the notice and homework tab screen for each role, run against the test
 * server. The teacher test checks which tab the "type" extra selects, the tab titles, the hidden
 * dots, and that the publish control starts PublishNoticeWorkActivity with the type of the
 * selected tab. The student test checks that the publish control is hidden, that both red dots
 * appear once the server answers, and that the homework dot goes away after a server change and a
 * "get_spot_state" event.
 */
package com.elvivan.venda.notice;

import android.content.Intent;
import android.view.View;

import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.notification_homework.NotificationHomeworkActivity;
import com.elvivan.venda.notification_homework.publish.PublishNoticeWorkActivity;
import com.elvivan.venda.server.State;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NoticeTabsTest extends NoticeTestCase {

    /** The teacher's tab screen enters on the named tab, no dots, publishes for the current tab. */
    @Test
    public void teacherEntersOnTheNamedTabAndPublishesForIt() {
        // The role has to be set before openTabs, because the screen's controls and dots depend on
        // it.
        teacher();
        // A "homework" extra opens the screen on tab 1, as the next assert checks.
        NotificationHomeworkActivity tabs = openTabs("homework");
        assertEquals(1, tabs.getMViewPager().getCurrentItem());
        assertEquals("通知", tabs.getMTabLayout().getTabAt(0).getText().toString());
        assertEquals("作业", tabs.getMTabLayout().getTabAt(1).getText().toString());
        assertEquals(View.GONE, tabs.getMDot1().getVisibility());
        assertEquals(View.GONE, tabs.getMDot2().getVisibility());

        // Tab 1 is still selected here, so the publish intent must carry "homework".
        tabs.getMRightText().performClick();
        Intent publish = shadowOf(tabs).getNextStartedActivity();
        assertEquals(PublishNoticeWorkActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("homework", publish.getStringExtra("type"));

        // Selecting tab 0 must change what publish sends, so the type comes from the current tab,
        // not from the starting extra.
        tabs.getMTabLayout().getTabAt(0).select();
        tabs.getMRightText().performClick();
        assertEquals("notice", shadowOf(tabs).getNextStartedActivity().getStringExtra("type"));
        assertEquals(0, openTabs("notice").getMViewPager().getCurrentItem());
    }

    /** The student's tab screen: no publish control; each tab's red dot from apps/index/red, again on "get_spot_state". */
    @Test
    public void studentSeesTheRedDotOfEachTab() {
        student();
        // A null type sends no extra, so this checks that the screen starts on tab 0 by default.
        NotificationHomeworkActivity tabs = openTabs(null);
        assertEquals(0, tabs.getMViewPager().getCurrentItem());
        assertEquals(View.GONE, tabs.getMRightText().getVisibility());
        // The dots depend on a server reply that arrives later, so the test polls instead of
        // asserting right away.
        waitUntil("dots", () -> tabs.getMDot1().getVisibility() == View.VISIBLE
                && tabs.getMDot2().getVisibility() == View.VISIBLE);

        // Changes the server's "seen" data of notice 5. The dot is then expected to change only
        // after the event below, so the screen must fetch the dot state again when it receives
        // that event.
        State.addTo(server.state.find("notices", "notice_id", 5), "seen", 2);
        EventBus.getDefault().post(new NormalEvent("get_spot_state"));
        waitUntil("homework dot gone", () -> tabs.getMDot2().getVisibility() == View.GONE);
        // Only the homework dot may go; the notice dot stays visible.
        assertEquals(View.VISIBLE, tabs.getMDot1().getVisibility());
    }
}
