/*
 * Gives the teacher quiz tests shared helpers on top of QuizTestCase. They read and tap rows of a
 * RecyclerView, insert quiz rows into the server's state, tap labelled views and list rows in the
 * latest dialog, drive the date and time picker, and read private fields by reflection. Each
 * helper that taps or scrolls calls settle right after, so the looper has run the effects before
 * the caller checks anything.
 */
package com.elvivan.venda.asktest.teacher;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elvivan.venda.asktest.QuizTestCase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Helpers of the teacher's exam and questionnaire tests: rows, dialogs, the time picker. */
abstract class QuizTeacherTestCase extends QuizTestCase {

    /** The row view at a position, laid out. */
    static View rowView(RecyclerView list, int position) {
        // Scrolling first gets the row laid out; a position that still has no bound holder gives
        // null.
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String row(RecyclerView list, int position) {
        View v = rowView(list, position);
        // A missing row reads as empty text, so a string comparison fails with a readable message
        // instead of a null error.
        return v == null ? "" : texts(v);
    }

    /** Adds a quiz of paper 601 (exam) or 603 (questionnaire) to classroom 301 on the server. */
    JsonObject addQuiz(int type, String start, String end) {
        JsonObject row = new JsonObject();
        // The id comes from server.state.newId for the quizzes table.
        row.addProperty("quiz_id", server.state.newId("quizzes", "quiz_id"));
        row.addProperty("classroom_id", 301);
        row.addProperty("class_id", 200);
        // type 1 makes an exam on paper 601; any other value makes a questionnaire on paper 603;
        // the type itself is stored too.
        row.addProperty("questionnaire_id", type == 1 ? 601 : 603);
        row.addProperty("questionnaire_type", type);
        row.addProperty("quiz_create_user", 1);
        row.addProperty("start_time", start);
        row.addProperty("end_time", end);
        row.addProperty("started", false);
        row.add("read", new JsonArray());
        // Returns the row from insert; callers read its quiz_id from it.
        return server.state.insert("quizzes", row);
    }

    /** Taps the shown view (in the latest dialog) whose text is text. */
    static void tapText(String text) {
        // Looks in the latest dialog only, and throws with all its texts when no visible view
        // matches.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        v.performClick();
        settle();
    }

    /** Picks row position of the latest list dialog. */
    static void pickListRow(int position) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // getChildAt indexes the list's shown children, so position must be a row on screen in an
        // unscrolled list; the id passed is the position.
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
    }

    /** Opens a time field's picker by tapping it, sets the time and confirms. */
    static void pickTime(View field, int y, int mo, int d, int h, int mi) {
        field.performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // DatePicker months are zero based, so the one-based mo is reduced by one.
        find(root, DatePicker.class).updateDate(y, mo - 1, d);
        TimePicker time = find(root, TimePicker.class);
        time.setHour(h);
        time.setMinute(mi);
        // Confirms through the dialog's button labelled 确定.
        tapText("确定");
    }

    static View withText(View root, String text) {
        // A hidden view and all its children are skipped, so only shown text can match.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Depth first: the first match in child order is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            // getDeclaredField looks in the object's own class only, not its superclasses.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }
}
