/*
 * Opens notice and homework details from the tabbed list screen and checks what they show for each
 * identity and what the server records. For the student, opening a detail adds user 2 to the
 * item's seen list, the tab's red dot goes, and the list reloads to show the read mark. That
 * reload is rerouted so its replies arrive out of order. For the teacher, the details hide the
 * read status and the warning, the attached file downloads from its URL, and no item is marked.
 */
package com.elvivan.venda.notice;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvivan.venda.R;
import com.elvivan.venda.notification_homework.NotificationHomeworkActivity;
import com.elvivan.venda.notification_homework.homework.detail.HomeWorkDetailActivity;
import com.elvivan.venda.notification_homework.notification.NotificationFragment;
import com.elvivan.venda.notification_homework.notification.detail.NotificationDetailActivity;
import com.elvivan.venda.server.State;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NoticeDetailTest extends NoticeTestCase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A student's detail marks the item seen; the red dots and the list's read mark follow. */
    @Test
    public void studentDetailMarksTheItemSeen() throws Exception {
        student();
        NotificationHomeworkActivity tabs = openTabs(null);
        NotificationFragment notices = notices(tabs);
        RecyclerView list = notices.getMRecyclerView();
        // The list and the dots load asynchronously and are awaited before the reroute is
        // installed, so those first loads never reach the counters.
        waitUntil("notices", () -> notices.getNotificationDataList().size() == 3);
        waitUntil("dots", () -> tabs.getMDot1().getVisibility() == View.VISIBLE);
        assertTrue(row(list, 1), row(list, 1).endsWith("未读\n"));
        AtomicInteger asked = new AtomicInteger();
        AtomicInteger served = new AtomicInteger();
        CountDownLatch secondServed = new CountDownLatch(1);
        // Requests are counted only from here on. The first notice-list request (asked 0) blocks
        // up to 5 s until another is served; the second then raises served to 1 and opens the
        // latch, and the first follows with served at 2, so the older reply reaches the list last.
        reroute("apps/notice/getList", noticeList -> req -> {
            boolean notice = req.get("notice_type").equals("1") && !req.get("page").isEmpty(); // not the homework list or a red dot
            if (notice && asked.getAndIncrement() == 0) secondServed.await(5, TimeUnit.SECONDS); // the first reload lands last
            JsonObject reply = noticeList.handle(req);
            // Only notice-list replies are counted; homework and red-dot requests pass straight
            // through.
            if (notice) {
                served.incrementAndGet();
                secondServed.countDown();
            }
            return reply;
        });

        tap(list, 1);
        Activity detail = openNext(tabs);
        assertTrue(detail instanceof NotificationDetailActivity);
        waitUntil("detail", () -> text(detail, R.id.notice_title).equals("课程资料已上传"));
        assertEquals("通知详情", text(detail, R.id.topTitle));
        assertEquals("本学期的课程安排见附件。", text(detail, R.id.notice_content));
        assertEquals("未读", text(detail, R.id.notice_status)); // the state before this visit
        RecyclerView files = detail.findViewById(R.id.recyclerView);
        // The attachment's file name is expected at row 1 of the files list.
        assertEquals("课程安排.txt\n", row(files, 1));

        waitUntil("notice dot gone", () -> tabs.getMDot1().getVisibility() == View.GONE);
        // The server now lists user 2 as having seen notice 2.
        assertTrue(State.holds(server.state.find("notices", "notice_id", 2), "seen", 2));
        // Both reloads must have been served and the row must read as read, so the check holds
        // whichever reply landed last.
        waitUntil("read mark", () -> served.get() >= 2 && notices.getNotificationDataList().size() == 3 && row(list, 1).endsWith("已读\n"));
        settleFor(300); // the last reply's way from the server to the list
        // There are still three items after both replies, so the two reloads did not stack rows on
        // each other.
        assertEquals(3, notices.getNotificationDataList().size());
        // The homework dot stays until a homework item is opened.
        assertEquals(View.VISIBLE, tabs.getMDot2().getVisibility());

        RecyclerView homework = homework(tabs).getMRecyclerView();
        // The homework items load separately from the notices and are awaited before the tap.
        waitUntil("homework", () -> homework(tabs).getHomeWorkDataList().size() == 2);
        tap(homework, 0);
        Activity work = openNext(tabs);
        assertTrue(work instanceof HomeWorkDetailActivity);
        waitUntil("homework detail", () -> text(work, R.id.notice_title).equals("第二章编程作业"));
        waitUntil("homework dot gone", () -> tabs.getMDot2().getVisibility() == View.GONE);
        // Opening homework 5 marks it seen for user 2 in the same way.
        assertTrue(State.holds(server.state.find("notices", "notice_id", 5), "seen", 2));
    }

    /** A teacher's details both show title, time, content and files, no read status; nothing is marked. */
    @Test
    public void teacherDetailShowsTheItem() throws Exception {
        teacher();
        NotificationHomeworkActivity tabs = openTabs(null);
        RecyclerView list = notices(tabs).getMRecyclerView();
        waitUntil("notices", () -> notices(tabs).getNotificationDataList().size() == 3);
        tap(list, 1);
        Activity detail = openNext(tabs);
        waitUntil("detail", () -> text(detail, R.id.notice_title).equals("课程资料已上传"));
        // The teacher sees the time, and the status view is hidden outright rather than showing a
        // read state.
        assertEquals("2024-03-05 10:00:00", text(detail, R.id.notice_time));
        assertEquals(View.GONE, detail.findViewById(R.id.notice_status).getVisibility());
        assertEquals("课程安排.txt\n", row(detail.findViewById(R.id.recyclerView), 1));
        String url = ((NotificationDetailActivity) detail).getNoticeInfoList().get(0).getFile_url();
        // Downloading the file URL from the server shows that the attachment link resolves; the
        // text is read as UTF-8 and only its start is compared.
        assertTrue(url, new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).startsWith("第1-4周"));

        waitUntil("homework", () -> homework(tabs).getHomeWorkDataList().size() == 2);
        tap(homework(tabs).getMRecyclerView(), 1);
        Activity work = openNext(tabs);
        waitUntil("homework detail", () -> text(work, R.id.notice_title).equals("第一章课后练习"));
        assertEquals("作业详情", text(work, R.id.topTitle));
        assertEquals("完成第一章习题 1 到 5。", text(work, R.id.notice_content));
        assertEquals(View.GONE, work.findViewById(R.id.notice_status).getVisibility());
        // The teacher's homework detail shows neither a read status nor the warning.
        assertEquals(View.GONE, work.findViewById(R.id.ll_warning).getVisibility());
        // Opening the details as the teacher left notice 2's seen list empty.
        assertTrue(server.state.find("notices", "notice_id", 2).getAsJsonArray("seen").isEmpty());
    }
}
