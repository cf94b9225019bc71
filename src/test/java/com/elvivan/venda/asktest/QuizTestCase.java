package com.elvivan.venda.asktest;

import android.content.Intent;

import com.elvivan.venda.AppTestCase;
import com.elvivan.venda.ask_test.AskTestActivity;
import com.elvivan.venda.ask_test.ask.AskFragment;
import com.elvivan.venda.ask_test.test.TestFragment;

import org.robolectric.RuntimeEnvironment;

/** The exam and questionnaire hub of both sides' quiz tests: opened on a tab, and its two lists. */
public abstract class QuizTestCase extends AppTestCase {

    /** Opens the hub on the named tab (null for the default) and waits until both lists have their first page. */
    protected AskTestActivity openHub(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskTestActivity.class);
        if (type != null) intent.putExtra("type", type);
        AskTestActivity hub = open(AskTestActivity.class, intent);
        waitUntil("both lists", () -> !exams(hub).getMTestDataList().isEmpty() && !asks(hub).getMAskDataList().isEmpty());
        return hub;
    }

    protected static TestFragment exams(AskTestActivity hub) {
        return (TestFragment) hub.getMFragmentList().get(0);
    }

    protected static AskFragment asks(AskTestActivity hub) {
        return (AskFragment) hub.getMFragmentList().get(1);
    }
}
