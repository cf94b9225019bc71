package com.elvivan.venda.notice;

import android.support.v7.widget.RecyclerView;

import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.notification_homework.NotificationHomeworkActivity;
import com.elvivan.venda.notification_homework.homework.HomeworkFragment;
import com.elvivan.venda.notification_homework.notification.NotificationFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NoticeListTest extends NoticeTestCase {

    /** The student's notice list: newest first with read marks, a second page (also after a failed load-more) that ends load-more, reload from page 1. */
    @Test
    public void studentNoticeListPagesAndShowsReadMarks() throws Exception {
        student();
        addOlder(1, 10, 11); // 13 notices: a page of 10, then a short page of 3
        NotificationHomeworkActivity tabs = openTabs(null);
        NotificationFragment notices = notices(tabs);
        RecyclerView list = notices.getMRecyclerView();
        waitUntil("page 1", () -> notices.getNotificationDataList().size() == 10);
        assertEquals("本周实验课调到周四\n2024-03-08 14:30:00\n已读\n", row(list, 0));
        assertEquals("课程资料已上传\n2024-03-05 10:00:00\n未读\n", row(list, 1));

        // a load-more that fails on a network error asks for the same page the next time the last
        // row is bound (no cache of rows scrolled away, so scrolling back binds it again)
        list.setItemViewCacheSize(0);
        int port = server.port();
        server.stop();
        scrollToEnd(list);
        waitUntil("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        server.start(port);
        list.scrollToPosition(0);
        settle();
        scrollToEnd(list);
        waitUntil("page 2", () -> notices.getNotificationDataList().size() == 13);
        assertEquals("旧条目 20", notices.getNotificationDataList().get(12).getNotice_title());

        // the short page ended load-more: reaching the end again asks for no page 3
        addOlder(1, 5, 31);
        scrollToEnd(list);
        long until = System.currentTimeMillis() + 500;
        waitUntil("time for a page 3", () -> System.currentTimeMillis() > until);
        assertEquals(13, notices.getNotificationDataList().size());

        // a reload after load-more starts again from page 1
        list.scrollToPosition(0);
        EventBus.getDefault().post(new NormalEvent("notice_list_refresh", "0"));
        waitUntil("reload", () -> notices.getNotificationDataList().size() == 10);
        assertEquals("本周实验课调到周四", notices.getNotificationDataList().get(0).getNotice_title());
    }

    /** The teacher's homework list pages, pulls to refresh and reloads from page 1, also after network errors; no read marks. */
    @Test
    public void teacherHomeworkListPagesAndRefreshes() throws Exception {
        teacher();
        addOlder(2, 9, 11); // 11 homework items
        NotificationHomeworkActivity tabs = openTabs("homework");
        HomeworkFragment homework = homework(tabs);
        RecyclerView list = homework.getMRecyclerView();
        waitUntil("page 1", () -> homework.getHomeWorkDataList().size() == 10);
        assertEquals("第二章编程作业\n编写一个计算器类，周五前提交。\n2024-03-06 16:00:00\n", row(list, 0));
        scrollToEnd(list);
        waitUntil("page 2", () -> homework.getHomeWorkDataList().size() == 11);

        // a pull that fails on a network error stops its spinner
        int port = server.port();
        server.stop();
        list.scrollToPosition(0);
        pull(homework.getMSwipeRefreshLayout());
        waitUntil("the spinner stopped", () -> !homework.getMSwipeRefreshLayout().isRefreshing());
        server.start(port);

        server.state.find("notices", "notice_id", 5).addProperty("notice_title", "第二章编程作业（改）");
        pull(homework.getMSwipeRefreshLayout());
        waitUntil("refreshed", () -> !homework.getMSwipeRefreshLayout().isRefreshing());
        assertEquals(10, homework.getHomeWorkDataList().size());
        assertTrue(row(list, 0), row(list, 0).startsWith("第二章编程作业（改）\n"));

        // a load-more that fails on a network error asks for the same page the next time
        list.setItemViewCacheSize(0);
        server.stop();
        scrollToEnd(list);
        long until = System.currentTimeMillis() + 500;
        waitUntil("time for the failure", () -> System.currentTimeMillis() > until);
        server.start(port);
        list.scrollToPosition(0);
        settle();
        scrollToEnd(list);
        waitUntil("page 2 again", () -> homework.getHomeWorkDataList().size() == 11);
        list.scrollToPosition(0);
        EventBus.getDefault().post(new NormalEvent("homework_list_refresh", "1"));
        waitUntil("reload", () -> homework.getHomeWorkDataList().size() == 10);

        // the teacher's notices carry no read marks
        waitUntil("notices", () -> notices(tabs).getNotificationDataList().size() == 3);
        String first = row(notices(tabs).getMRecyclerView(), 0);
        assertEquals("本周实验课调到周四\n2024-03-08 14:30:00\n", first);
        assertFalse(first.contains("已读"));

        // a pull of the notices that fails on a network error stops their spinner too
        server.stop();
        pull(notices(tabs).getMSwipeRefreshLayout());
        waitUntil("the notices' spinner stopped", () -> !notices(tabs).getMSwipeRefreshLayout().isRefreshing());
    }
}
