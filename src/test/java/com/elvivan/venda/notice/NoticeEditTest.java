/*
 * Checks how the teacher publishes and deletes notices and homework on the tabbed list screen, and
 * what the test server then stores. The publish helper opens the publish screen from the tab bar's
 * right-hand control, fills it, and waits until it finishes with the success toast; the kind of
 * item published follows the selected tab. The deleteRow helper long-presses a row and picks the
 * first option in the dialog. Both lists are loaded before any change, so later sizes are read
 * against that baseline: a published item adds one row at row 0, and a deletion removes one.
 */
package com.elvivan.venda.notice;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivan.venda.R;
import com.elvivan.venda.notification_homework.NotificationHomeworkActivity;
import com.elvivan.venda.notification_homework.homework.HomeworkFragment;
import com.elvivan.venda.notification_homework.notification.NotificationFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NoticeEditTest extends NoticeTestCase {

    /** Fills the publish screen opened from the tab screen's control and publishes. */
    private Activity publish(NotificationHomeworkActivity tabs, String title, String content) {
        tabs.getMRightText().performClick();
        // The control starts the publish screen as a new activity.
        Activity screen = openNext(tabs);
        ((EditText) screen.findViewById(R.id.et_title)).setText(title);
        ((EditText) screen.findViewById(R.id.et_content)).setText(content);
        screen.findViewById(R.id.tv_publish).performClick();
        // Publishing is asynchronous, so the screen is awaited to finish before the toast is read.
        waitUntil("published", screen::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        return screen;
    }

    /** A teacher publishes a notice and homework; each heads its list after the refresh event. */
    @Test
    public void teacherPublishesANoticeAndHomework() {
        teacher();
        NotificationHomeworkActivity tabs = openTabs(null);
        NotificationFragment notices = notices(tabs);
        HomeworkFragment homework = homework(tabs);
        // Both lists must be loaded first, so their sizes of 3 and 2 are the baseline for the
        // checks below.
        waitUntil("lists", () -> notices.getNotificationDataList().size() == 3 && homework.getHomeWorkDataList().size() == 2);

        Activity screen = publish(tabs, "运动会停课通知", "周五运动会，停课一天。");
        assertEquals("发布通知", ((TextView) screen.findViewById(R.id.tv_actionBar)).getText().toString());
        assertEquals("软件一班", ((TextView) screen.findViewById(R.id.tv_class)).getText().toString());
        // The count of 4 is the 3 seeded notices plus the new one, delivered after publishing by
        // the refresh event.
        waitUntil("new notice", () -> notices.getNotificationDataList().size() == 4);
        assertTrue(row(notices.getMRecyclerView(), 0), row(notices.getMRecyclerView(), 0).startsWith("运动会停课通知\n"));
        JsonObject row = server.state.find("notices", "notice_title", "运动会停课通知");
        // JsonElement.toString prints numbers bare and strings quoted, so "1 301 200 1" also
        // checks that type, classroom and class are stored as numbers; the creator id is read with
        // getAsString.
        assertEquals("1 301 200 1", row.get("notice_type") + " " + row.get("classroom_id") + " " + row.get("class_id")
                + " " + row.get("notice_create_user").getAsString());

        tabs.getMTabLayout().getTabAt(1).select(); // reloads the homework list: publish after its reply
        waitUntil("homework reloaded", () -> homework.getHomeWorkDataList().size() == 2);
        // With the homework tab selected, the same control publishes homework, which is stored
        // with notice_type 2.
        publish(tabs, "第三章阅读", "阅读第三章并写读书笔记。");
        waitUntil("new homework", () -> homework.getHomeWorkDataList().size() == 3);
        String first = row(homework.getMRecyclerView(), 0);
        // The new row shows the title and then the content on its first two lines.
        assertTrue(first, first.startsWith("第三章阅读\n阅读第三章并写读书笔记。\n"));
        assertEquals(2, server.state.find("notices", "notice_title", "第三章阅读").get("notice_type").getAsInt());
    }

    /** Long-presses a row and picks the dialog's one option. */
    private static void deleteRow(RecyclerView list, int position, String option) {
        // Layout must settle first, or findViewHolderForAdapterPosition returns null for a row not
        // yet bound.
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = find(dialog.getWindow().getDecorView(), ListView.class);
        // The dialog's list lays out its children only after settling, and before that
        // getChildAt(0) would be null.
        settle();
        // The first option's text is checked before it is clicked.
        assertEquals(option, ((TextView) options.getChildAt(0)).getText().toString());
        options.performItemClick(options.getChildAt(0), 0, 0);
    }

    /** A teacher deletes the long-pressed notice and the long-pressed homework; the others stay. */
    @Test
    public void teacherDeletesThePressedRow() {
        teacher();
        NotificationHomeworkActivity tabs = openTabs(null);
        NotificationFragment notices = notices(tabs);
        HomeworkFragment homework = homework(tabs);
        waitUntil("lists", () -> notices.getNotificationDataList().size() == 3 && homework.getHomeWorkDataList().size() == 2);

        deleteRow(notices.getMRecyclerView(), 1, "删除通知"); // 课程资料已上传
        waitUntil("notice gone", () -> notices.getNotificationDataList().size() == 2);
        // Notice 2 is removed from the server's state as well as from the list.
        assertNull(server.state.find("notices", "notice_id", 2));
        String shown = texts(notices.getMRecyclerView());
        assertTrue(shown, shown.contains("本周实验课调到周四") && shown.contains("期中考试安排") && !shown.contains("课程资料已上传"));

        deleteRow(homework.getMRecyclerView(), 1, "删除作业"); // 第一章课后练习, not the first row
        waitUntil("homework gone", () -> homework.getHomeWorkDataList().size() == 1);
        // Row 1 of the homework list is item 4, while item 5 in the first row survives, so the
        // pressed row is the one deleted, not the first.
        assertNull(server.state.find("notices", "notice_id", 4));
        assertNotNull(server.state.find("notices", "notice_id", 5));
        assertEquals("第二章编程作业", homework.getHomeWorkDataList().get(0).getNotice_title());
    }
}
