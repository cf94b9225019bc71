package com.elvivan.venda.course;

import android.content.Intent;
import android.view.ViewGroup;

import com.elvivan.venda.AppTestCase;
import com.elvivan.venda.HandSignInActivity;
import com.elvivan.venda.MainActivity;
import com.elvivan.venda.R;
import com.elvivan.venda.ask_test.ask.detail.AskDetailSActivity;
import com.elvivan.venda.ask_test.ask.detail.AskDetailTActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The screens the code has but nothing starts, opened from an explicit intent. */
public class OrphanScreensTest extends AppTestCase {

    @Test
    public void mainOpensHandSignInAndTheAskDetailsOpen() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.textView).performClick();
        HandSignInActivity hand = (HandSignInActivity) openNext(main);
        assertTrue(texts(hand), texts(hand).contains("手势签到"));

        AskDetailSActivity detail = open(AskDetailSActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AskDetailSActivity.class).putExtra("title", "课堂提问"));
        assertTrue(texts(detail), texts(detail).contains("课堂提问"));
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());

        AskDetailTActivity t = open(AskDetailTActivity.class);
        assertFalse(t.isFinishing());
        assertEquals(0, ((ViewGroup) t.findViewById(android.R.id.content)).getChildCount());
    }
}
