/*
 * Shared helpers for the notice and homework tests. openTabs starts the tab screen and returns
 * only once both tab fragments have views. notices and homework pick those fragments by their
 * position in the activity's fragment list. row and tap read or click list rows after a settle,
 * and addOlder puts extra notice rows into the server state before a screen loads them.
 */
package com.elvivan.venda.notice;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elvivan.venda.AppTestCase;
import com.elvivan.venda.notification_homework.NotificationHomeworkActivity;
import com.elvivan.venda.notification_homework.homework.HomeworkFragment;
import com.elvivan.venda.notification_homework.notification.NotificationFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;


/** Helpers of the notice and homework tests: the tab screen, its two lists, their rows. */
abstract class NoticeTestCase extends AppTestCase {

    NotificationHomeworkActivity openTabs(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationHomeworkActivity.class);
        // A null type leaves the extra out, so tests can reach the activity's default tab.
        if (type != null) intent.putExtra("type", type);
        NotificationHomeworkActivity tabs = open(NotificationHomeworkActivity.class, intent);
        // Callers use the fragments' lists right after openTabs returns, so it waits until both
        // fragments have created their views.
        waitUntil("both lists", () -> notices(tabs).getView() != null && homework(tabs).getView() != null);
        return tabs;
    }

    static NotificationFragment notices(NotificationHomeworkActivity tabs) {
        // Index 0 is the notice fragment and index 1 the homework fragment, matching the tab
        // order. If the list held them in another order, the cast would throw ClassCastException.
        return (NotificationFragment) tabs.getMFragmentList().get(0);
    }

    static HomeworkFragment homework(NotificationHomeworkActivity tabs) {
        return (HomeworkFragment) tabs.getMFragmentList().get(1);
    }

    /** The shown texts of one list row, laid out; "" when the row isn't there. */
    static String row(RecyclerView list, int position) {
        // Settles first so that the RecyclerView has laid out its rows.
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder,
        // which row turns into "".
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? "" : texts(holder.itemView);
    }

    /** Taps a list row. */
    static void tap(RecyclerView list, int position) {
        settle();
        // Unlike row, this does not check for null, so tapping a position that is not laid out
        // throws NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Adds n older items of a type (1 notice, 2 homework) to classroom 301/class 200 on the server. */
    void addOlder(int type, int n, int firstId) {
        // Ids run from firstId to firstId + n - 1; n = 0 adds nothing.
        for (int i = 0; i < n; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("notice_id", firstId + i);
            row.addProperty("notice_school", 100);
            row.addProperty("classroom_id", 301);
            row.addProperty("class_id", 200);
            row.addProperty("notice_type", type);
            row.addProperty("notice_title", "旧条目 " + (firstId + i));
            row.addProperty("notice_content", "内容 " + (firstId + i));
            // The day is 28 - id % 28, which always lies between 1 and 28. For example, ids 10 and
            // 11 get 2023-12-18 and 2023-12-17, so higher ids get earlier days, and ids 28 apart
            // share a day.
            row.addProperty("create_time", String.format("2023-12-%02d 08:00:00", 28 - (firstId + i) % 28));
            row.add("file", new JsonArray());
            row.add("seen", new JsonArray());
            server.state.insert("notices", row);
        }
    }

}
