package com.elvivan.venda.asktest;

import android.content.Intent;

import com.elvivan.venda.AppTestCase;
import com.elvivan.venda.ask_test.AskTestActivity;
import com.elvivan.venda.ask_test.ask.AskFragment;
import com.elvivan.venda.ask_test.test.TestFragment;

import com.elvivan.venda.server.SchoolServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.UnaryOperator;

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

    /** Wraps the stand-in's handler of a path ("apps/quiz/getquizlist") for this test: the stand-in takes each path once. */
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

    protected static TestFragment exams(AskTestActivity hub) {
        return (TestFragment) hub.getMFragmentList().get(0);
    }

    protected static AskFragment asks(AskTestActivity hub) {
        return (AskFragment) hub.getMFragmentList().get(1);
    }
}
