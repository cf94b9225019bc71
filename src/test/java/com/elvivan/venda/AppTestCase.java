package com.elvivan.venda;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvivan.venda.server.SchoolServer;
import com.elvivan.venda.util.SpConstantKt;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh school server stand-in per test, the stored session cleared (the
 * app's preferences outlive one test inside Robolectric's sandbox), activities opened as the app
 * opens them and destroyed after the test, and a wait for replies that arrive on background threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected SchoolServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer().start(0);
        SpConstantKt.setIdentity("");
        SpConstantKt.setSchoolId("");
        SpConstantKt.setSchoolName("");
        SpConstantKt.setUserId("");
        SpConstantKt.setIp("");
        SpConstantKt.setCourseId("");
        SpConstantKt.setCourseName("");
        SpConstantKt.setClassId("");
        SpConstantKt.setClassName("");
        SpConstantKt.setClassRoomId("");
        SpConstantKt.setClassroomeName("");
        SpConstantKt.setUsersSelected(false);
        SpConstantKt.setHeadUrl("");
        SpConstantKt.setUserTrueName("");
        SpConstantKt.setCourseUrl("");
        SpConstantKt.setUserSex("");
        SpConstantKt.setUserPhone("");
        SpConstantKt.setHttp_type("");
        SpConstantKt.setClass_teacher("");
    }

    @After
    public void stopServer() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        server.stop();
    }

    /**
     * The values that logging in and choosing classroom 301 (class 200, course 401) store, as the
     * login screens store them: for a later screen's test that starts behind the login.
     */
    protected void session(String identity, int userId, String name) {
        SpConstantKt.setIp(server.url());
        SpConstantKt.setIdentity(identity);
        SpConstantKt.setUserId(String.valueOf(userId));
        SpConstantKt.setUserTrueName(name);
        SpConstantKt.setHttp_type("1");
        SpConstantKt.setSchoolId("100");
        SpConstantKt.setSchoolName("示范学校");
        SpConstantKt.setClassRoomId("301");
        SpConstantKt.setClassroomeName("Java 程序设计课堂");
        SpConstantKt.setClassId("200");
        SpConstantKt.setClassName("软件一班");
        SpConstantKt.setCourseId("401");
        SpConstantKt.setCourseName("Java 程序设计");
        SpConstantKt.setCourseUrl(server.url() + "uploads/course/401.png");
        SpConstantKt.setHeadUrl(server.url() + "uploads/head/" + userId + ".png");
        SpConstantKt.setUsersSelected(true);
    }

    protected void teacher() {
        session("teacher", 1, "王老师");
    }

    protected void student() {
        session("student", 2, "李明");
    }

    /** Wraps the stand-in's handler of a path ("apps/course_list/getlist") for this test: the stand-in takes each path once. */
    @SuppressWarnings("unchecked")
    protected void reroute(String path, UnaryOperator<SchoolServer.Route> wrap) {
        try {
            Field field = SchoolServer.class.getDeclaredField("routes");
            field.setAccessible(true);
            Map<String, SchoolServer.Route> routes = (Map<String, SchoolServer.Route>) field.get(server);
            routes.put(path, wrap.apply(routes.get(path)));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates, starts and resumes the activity for this intent, as the system would. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    /** Opens the activity that the given one started last (fails when it started none). */
    protected Activity openNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return open(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds: replies arrive on background threads. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the views lay out: frames run on the main looper's clock. */
    protected static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the views lay out for this long on the wall clock: for replies still on their way, or a countdown's seconds. */
    protected static void settleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle();
            Thread.sleep(20);
        }
    }

    /** Scrolls the list to its last row, as a swipe up would: binding it asks for the next page. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    /** Pulls the list down: runs the refresh listener the layout was given. */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
    }

    /** The first view of a class under root, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under this view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
