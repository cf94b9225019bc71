/*
 * Checks the chapter tree in the course tab of the teacher and student homes and in the standalone
 * CourseActivity. courseTab() switches to the tab, takes the view of the CourseFragment among the
 * home's fragments and waits until the expandable list's adapter holds groups. tapGroup and
 * tapChild find rows by their shown text among laid-out children and click them. Opening a
 * sub-chapter is checked through the intent the screen starts, which must carry the chapter id and
 * name.
 */
package com.elvivan.venda.course;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvivan.venda.AppTestCase;
import com.elvivan.venda.R;
import com.elvivan.venda.home.student.HomeActivity;
import com.elvivan.venda.home.teacher.HomeTeacherActivity;
import com.elvivan.venda.util.SpConstantKt;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chapter tree: the course tab of both homes, and CourseActivity. */
public class CourseTreeTest extends AppTestCase {

    /** Checks the course tab and returns its view once the chapters have arrived. */
    private View courseTab(AppCompatActivity home) {
        home.findViewById(R.id.radioResources).performClick();
        settle();
        View tab = null;
        // If no CourseFragment is attached, tab stays null and the findViewById below throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseFragment) tab = f.getView();
        }
        View view = tab;
        ExpandableListView list = view.findViewById(R.id.listView);
        // The adapter is set only once chapters arrive, so both the null check and the group count
        // are needed.
        waitUntil("the chapters", () -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);
        settle();
        return view;
    }

    /** Taps the group row showing this chapter name (as a tap on the list would). */
    private static void tapGroup(ExpandableListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matching the whole text, name plus one newline, keeps any row that shows more than
            // the name from matching.
            if (texts(row).equals(name + "\n")) {
                // performItemClick takes the flat position, so the child index is offset by the
                // first visible position; the click expands or collapses the group as a user tap
                // would.
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
                settle();
                return;
            }
        }
        throw new AssertionError("no group " + name + " in " + texts(list));
    }

    /** Taps the sub-chapter row showing this name. */
    private static void tapChild(ExpandableListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && title.getText().toString().equals(name)) {
                // Unlike tapGroup, the click goes to the title view itself and nothing is settled
                // afterwards; callers only read the intent it starts.
                title.performClick();
                return;
            }
        }
        throw new AssertionError("no sub-chapter " + name + " in " + texts(list));
    }

    private static void assertOpens(Activity from, int id, String title) {
        // getNextStartedActivity consumes the intent, so each tap can be checked once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ChapterDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("course_list_id", 0));
        assertEquals(title, next.getStringExtra("title"));
    }

    @Test
    public void courseTabShowsTheHeaderAndTreeToTeacherAndStudent() {
        teacher();
        HomeTeacherActivity home = open(HomeTeacherActivity.class);
        View tab = courseTab(home);
        String shown = texts(tab);
        // The count of three matches the three groups listed below.
        assertTrue(shown, shown.contains("Java 程序设计\n") && shown.contains("主讲老师：王老师") && shown.contains("章节数：3"));
        ExpandableListView list = tab.findViewById(R.id.listView);
        assertEquals("第一章 Java 概述\n第二章 基本语法\n第三章 复习\n", texts(list));
        tapGroup(list, "第三章 复习"); // no sub-chapters: stays closed
        assertFalse(list.isGroupExpanded(2));
        tapGroup(list, "第一章 Java 概述");
        // Expanding chapter one inserts its two sub-chapters right under it.
        assertEquals("第一章 Java 概述\n1.1 Java 的历史\n1.2 开发环境\n第二章 基本语法\n第三章 复习\n", texts(list));
        tapChild(list, "1.2 开发环境");
        assertOpens(home, 512, "1.2 开发环境");

        student();
        // The class teacher is set before the student home opens, and the header must then show
        // it.
        SpConstantKt.setClass_teacher("王老师");
        HomeActivity studentHome = open(HomeActivity.class);
        tab = courseTab(studentHome);
        assertTrue(texts(tab), texts(tab).contains("主讲老师：王老师") && texts(tab).contains("章节数：3"));
        list = tab.findViewById(R.id.listView);
        tapGroup(list, "第二章 基本语法");
        tapChild(list, "2.1 变量与类型");
        assertOpens(studentHome, 521, "2.1 变量与类型");
    }

    @Test
    public void aChapterWithoutSubChaptersLeavesTheOthersChildrenInPlace() {
        JsonObject intro = new JsonObject();
        intro.addProperty("course_list_id", 500);
        intro.addProperty("course_list_name", "导论");
        // Chapter one becomes a bare chapter with no sub-chapter list, so group 0 has no children.
        server.state.find("courses", "course_id", 401).getAsJsonArray("chapters").set(0, intro);
        student();
        View tab = courseTab(open(HomeActivity.class));
        ExpandableListView list = tab.findViewById(R.id.listView);
        assertTrue(texts(tab), texts(tab).contains("章节数：3"));
        tapGroup(list, "第二章 基本语法");
        // The children of chapter two must show under chapter two, not move to the emptied first
        // group.
        assertEquals("导论\n第二章 基本语法\n2.1 变量与类型\n第三章 复习\n", texts(list));
    }

    @Test
    public void aReplyWithoutAChapterListStillShowsTheHeader() throws Exception {
        reroute("apps/course_list/getlist", chapters -> req -> {
            // The real handler still runs; only its data field is dropped.
            JsonObject reply = chapters.handle(req);
            reply.remove("data"); // the school's server leaves it out for a course without chapters
            return reply;
        });
        student();
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.radioResources).performClick();
        // The header falls back to a count of zero instead of failing.
        waitUntil("the chapter count", () -> texts(home).contains("章节数：0"));
    }

    @Test
    public void courseActivityShowsTheTreeAndOpensASubChapter() {
        student();
        CourseActivity course = open(CourseActivity.class);
        ExpandableListView list = course.findViewById(R.id.listView);
        waitUntil("the chapters", () -> list.getExpandableListAdapter() != null);
        settle();
        // CourseActivity's own header shows the screen title, the course name and the teacher, in
        // that order.
        assertTrue(texts(course), texts(course).contains("课程资源\nJava 程序设计\n王老师\n"));
        tapGroup(list, "第二章 基本语法");
        tapChild(list, "2.1 变量与类型");
        Intent next = shadowOf(course).getNextStartedActivity();
        assertEquals(ChapterDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(521, next.getIntExtra("course_list_id", 0));
    }
}
