/*
 * Tests the class group chat and its member list against the fake server's chat, users and classes
 * tables for group 200. Messages are seeded with message() and read back with bubbles(), which
 * binds every row in a fresh ClassGroupAdapter, so order checks see all rows and not only laid-out
 * ones. Chat tests cover the latest page, older pages on scrolling to the top, sending, and the
 * timed poll that brings others' messages, advanced by idling the main looper. Member tests add
 * twelve students for a second page and cover failed page and refresh requests.
 */
package com.elvivan.venda.group;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvivan.venda.AppTestCase;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvivan.venda.R;
import com.elvivan.venda.group.adapter.ClassGroupAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassGroupTest extends AppTestCase {

    @Test
    public void theLatestMessagesShowOwnOnTheRightOthersOnTheLeft() {
        student();
        ClassGroupActivity chat = open(ClassGroupActivity.class);
        // Own messages sit on the right: for the student only the one from 李明 does.
        waitUntil("the messages", () -> bubbles(chat).size() == 4);
        assertEquals("[left 王老师: 同学们好，本周五交第一次作业。, right 李明: 老师好，收到！, "
                + "left 张华: 作业要交纸质版吗？, left 王老师: 交电子版就行。]", bubbles(chat).toString());
        View own = row(chat, "老师好，收到！");
        // A set Fresco controller shows each side's avatar was given an image.
        assertNotNull(((SimpleDraweeView) own.findViewById(R.id.rightImg)).getController());
        assertNotNull(((SimpleDraweeView) row(chat, "交电子版就行。").findViewById(R.id.leftImg)).getController());
    }

    @Test
    public void scrollingToTheTopPutsOlderMessagesFirst() {
        for (int i = 1; i <= 12; i++) {
            // Ids 101 to 112 from user 3 make sixteen messages with the four seeded, more than the
            // latest page shows.
            message(100 + i, 3, "消息" + i);
        }
        teacher();
        ClassGroupActivity chat = open(ClassGroupActivity.class);
        waitUntil("the latest page", () -> !bubbles(chat).isEmpty());
        RecyclerView list = chat.findViewById(R.id.classGroup_recyclerView);
        // Reaching the top asks for the older page; all sixteen then show, oldest first.
        list.scrollToPosition(0);
        waitUntil("the older messages", () -> bubbles(chat).size() == 16);
        List<String> shown = bubbles(chat);
        assertEquals("right 王老师: 同学们好，本周五交第一次作业。", shown.get(0));
        assertEquals("left 张华: 消息12", shown.get(15));
    }

    @Test
    public void aSentMessageShowsInOwnChatAndReachesTheOtherSideByPolling() {
        student();
        ClassGroupActivity other = open(ClassGroupActivity.class);
        // The student's screen stays open and keeps polling while the teacher's is opened.
        waitUntil("the student's chat", () -> bubbles(other).size() == 4);

        teacher();
        ClassGroupActivity own = open(ClassGroupActivity.class);
        waitUntil("the teacher's chat", () -> bubbles(own).size() == 4);
        ((EditText) own.findViewById(R.id.et_input)).setText("明天上机课");
        own.findViewById(R.id.tv_send).performClick();
        waitUntil("the sent message", () -> bubbles(own).contains("right 王老师: 明天上机课"));
        // The server stored the text as its last chat row.
        assertEquals("明天上机课", lastChat("chat_content"));

        student();
        // Two seconds of main-looper time let the student screen's timed poll fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the polled message", () -> bubbles(other).contains("left 王老师: 明天上机课"));
    }

    @Test
    public void aGroupWithoutMessagesPollsAndTakesTheFirstMessage() {
        // An empty chat array replaces the seed, so the first load returns nothing.
        server.state.root.add("chat", new JsonArray());
        student();
        ClassGroupActivity chat = open(ClassGroupActivity.class);
        waitUntil("the first load", () -> chat.findViewById(R.id.loading).getVisibility() == View.GONE);
        // Three seconds of polling run over an empty chat, and the send afterwards must still
        // show.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((EditText) chat.findViewById(R.id.et_input)).setText("第一条");
        chat.findViewById(R.id.tv_send).performClick();
        waitUntil("the first message", () -> bubbles(chat).contains("right 李明: 第一条"));
    }

    @Test
    public void aFailedSendDoesNotStopThePolling() throws Exception {
        student();
        ClassGroupActivity chat = open(ClassGroupActivity.class);
        waitUntil("the messages", () -> bubbles(chat).size() == 4);
        int port = server.port();
        server.stop(); // the network drops
        ((EditText) chat.findViewById(R.id.et_input)).setText("收到");
        chat.findViewById(R.id.tv_send).performClick();
        // The loading view hides again once the failed send ends.
        waitUntil("the failed send", () -> chat.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertNotNull("the failure is shown", ShadowToast.getTextOfLatestToast());
        server.start(port);
        // Message 5 from user 1 is added only after the server is back; its arrival shows the poll
        // kept running.
        message(5, 1, "下午三点上课");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil("the polled message", () -> bubbles(chat).contains("left 王老师: 下午三点上课"));
    }

    @Test
    public void scrollingUpWhileAPollIsPendingKeepsTheNewMessageLast() {
        for (int i = 1; i <= 12; i++) {
            message(100 + i, 3, "消息" + i);
        }
        teacher();
        ClassGroupActivity chat = open(ClassGroupActivity.class);
        // Ten is the size of the latest page.
        waitUntil("the latest page", () -> bubbles(chat).size() == 10);
        // Id 200 is newer than every seeded id.
        message(200, 2, "新消息");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300)); // the poll asks
        RecyclerView list = chat.findViewById(R.id.classGroup_recyclerView);
        list.scrollToPosition(0); // laid out at once, before the poll's reply is read
        // Measuring and laying out by hand binds the top row at once, so the older-page fetch
        // starts while the poll's reply is pending.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        waitUntil("the new message", () -> bubbles(chat).contains("left 李明: 新消息"));
        List<String> shown = bubbles(chat);
        // In whatever order the two replies land, the polled message must stay last.
        assertEquals("left 李明: 新消息", shown.get(shown.size() - 1));
    }

    @Test
    public void aMemberPageThatFailedIsAskedForAgain() throws Exception {
        twelveMoreStudents();
        teacher();
        Activity members = open(GroupMemberActivity.class);
        // The twelve added students bring the title's count to 14.
        waitUntil("the title", () -> texts(members).contains("班级群成员(14)人"));
        int port = server.port();
        server.stop(); // the network drops
        RecyclerView list = members.findViewById(R.id.recyclerView);
        // With the server down, scrolling down to row 9 asks for the next page, which fails.
        list.scrollToPosition(9);
        waitUntil("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        server.start(port);
        list.scrollBy(0, -10_000); // and the user scrolls up and down again
        settle();
        list.scrollBy(0, 10_000);
        // All 14 arrive once the page is asked for again.
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 14);
    }

    @Test
    public void aFailedRefreshOfTheMembersLeavesNoStaleRows() throws Exception {
        teacher();
        Activity members = open(GroupMemberActivity.class);
        waitUntil("the members", () -> texts(members).contains("李明"));
        server.stop();
        pull(members.findViewById(R.id.swipeRefreshLayout));
        waitUntil("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        settle();
        // After the failed refresh the old rows, such as 李明, are cleared rather than left.
        assertFalse(texts(members), texts(members).contains("李明"));
    }

    @Test
    public void theMemberListShowsTheCountAndPages() {
        twelveMoreStudents();
        teacher();
        ClassGroupActivity chat = open(ClassGroupActivity.class);
        chat.findViewById(R.id.right).performClick();
        Activity members = openNext(chat);
        waitUntil("the title", () -> texts(members).contains("班级群成员(14)人"));
        RecyclerView list = members.findViewById(R.id.recyclerView);
        list.scrollToPosition(9);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 14);
        list.scrollToPosition(0);
        // Idling lets the scroll lay out before row 0 is read.
        shadowOf(getMainLooper()).idle();
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("李明", ((TextView) first.findViewById(R.id.tv_memberName)).getText().toString());
        // The avatar loads asynchronously, so it is waited for.
        waitUntil("the avatar", () -> ((ImageView) first.findViewById(R.id.icon)).getDrawable() != null);
        list.scrollToPosition(13);
        shadowOf(getMainLooper()).idle();
        // The last row is the last added student, 学生21.
        assertTrue(texts(members).contains("学生21"));
    }

    private void twelveMoreStudents() {
        // Ids 10 to 21 share one head image, and each is also added to class 200's students so the
        // member list counts it.
        for (int i = 10; i < 22; i++) {
            JsonObject u = new JsonObject();
            u.addProperty("user_id", i);
            u.addProperty("role", "student");
            u.addProperty("name", "学生" + i);
            u.addProperty("user_head_url", "uploads/head/3.png");
            server.state.insert("users", u);
            server.state.find("classes", "class_id", 200).getAsJsonArray("students").add(i);
        }
    }

    /**
     * Inserts a chat row for group 200; create_user picks the sender and so the side it shows on.
     */
    private void message(int id, int user, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("class_chat_id", id);
        m.addProperty("class_group_id", 200);
        m.addProperty("create_user", user);
        m.addProperty("chat_content", content);
        server.state.insert("chat", m);
    }

    private String lastChat(String field) {
        List<JsonObject> rows = server.state.list("chat");
        return rows.get(rows.size() - 1).get(field).getAsString();
    }

    /**
     * The chat's rows in order, as "side name: text": each bound as the chat's adapter binds it
     * (through a copy, so that binding the top rows doesn't start the chat's up-fetch).
     */
    private static List<String> bubbles(ClassGroupActivity chat) {
        RecyclerView list = chat.findViewById(R.id.classGroup_recyclerView);
        ClassGroupAdapter rows = new ClassGroupAdapter(R.layout.item_classgroup,
                ((ClassGroupAdapter) list.getAdapter()).getData());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            // Every row is created with view type 0; the side is set when the row is bound.
            BaseViewHolder holder = rows.createViewHolder(list, 0);
            rows.bindViewHolder(holder, i);
            out.add(describe(holder.itemView));
        }
        return out;
    }

    private static String describe(View row) {
        // A row is own when its right part is visible; otherwise the left name and text are read.
        boolean right = row.findViewById(R.id.rl_rightPart).getVisibility() == View.VISIBLE;
        TextView name = row.findViewById(right ? R.id.tv_rightName : R.id.tv_leftName);
        TextView text = row.findViewById(right ? R.id.tv_right : R.id.tv_left);
        return (right ? "right " : "left ") + name.getText() + ": " + text.getText();
    }

    private static View row(ClassGroupActivity chat, String content) {
        RecyclerView list = chat.findViewById(R.id.classGroup_recyclerView);
        // Unlike bubbles, this searches only laid-out children, so the row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (describe(list.getChildAt(i)).endsWith(": " + content)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + content);
    }
}
