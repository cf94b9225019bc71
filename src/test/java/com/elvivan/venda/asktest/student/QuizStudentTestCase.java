package com.elvivan.venda.asktest.student;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvivan.venda.R;
import com.elvivan.venda.asktest.QuizTestCase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Helpers of the student's exam and questionnaire tests: rows, answer boxes, sheets. */
abstract class QuizStudentTestCase extends QuizTestCase {

    /** Taps the list row at a position, as a finger would. */
    static void tapRow(RecyclerView list, int position) {
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    static String title(Activity detail) {
        return ((TextView) detail.findViewById(R.id.tv_textTitle)).getText().toString();
    }

    /** Ticks (or unticks) the answer box of the shown question whose text is answer. */
    static void pick(Activity detail, String answer) {
        settle();
        RecyclerView answers = detail.findViewById(R.id.recyclerView);
        for (int i = 0; i < answers.getChildCount(); i++) {
            View row = answers.getChildAt(i);
            if (answer.equals(((TextView) row.findViewById(R.id.tv_answer_content)).getText().toString())) {
                row.findViewById(R.id.checkbox).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no answer " + answer + " in " + texts(answers));
    }

    /** The answers of the shown question whose boxes are ticked, one per line. */
    static String ticked(Activity detail) {
        settle();
        RecyclerView answers = detail.findViewById(R.id.recyclerView);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < answers.getChildCount(); i++) {
            View row = answers.getChildAt(i);
            if (((CheckBox) row.findViewById(R.id.checkbox)).isChecked()) {
                out.append(((TextView) row.findViewById(R.id.tv_answer_content)).getText()).append('\n');
            }
        }
        return out.toString();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The student's answer sheet of a quiz on the server, or null. */
    JsonObject sheet(int quizId, int userId) {
        for (JsonObject s : server.state.where("quiz_answers", "quiz_id", quizId)) {
            if (s.get("user_id").getAsInt() == userId) return s;
        }
        return null;
    }

    /** The sheet's stored answer to a question ("" for none). */
    static String answer(JsonObject sheet, int questionsId) {
        for (JsonElement e : sheet.getAsJsonArray("answers")) {
            if (e.getAsJsonObject().get("questions_id").getAsInt() == questionsId) {
                return e.getAsJsonObject().get("user_answer").getAsString();
            }
        }
        return "";
    }
}
