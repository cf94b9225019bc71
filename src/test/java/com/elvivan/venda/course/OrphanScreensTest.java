/*
 * Opens activities that no other screen starts, each from an explicit intent: MainActivity's
 * textView opens HandSignInActivity, AskDetailSActivity shows its title extra and finishes on
 * back, and AskDetailTActivity stays open after start.
 */
package com.elvivan.venda.course;

import android.content.Intent;
import android.widget.TextView;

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
        assertTrue(openNext(main) instanceof HandSignInActivity);

        AskDetailSActivity detail = open(AskDetailSActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AskDetailSActivity.class).putExtra("title", "课堂提问"));
        assertEquals("课堂提问", ((TextView) detail.findViewById(R.id.titleTxt)).getText().toString());
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());

        // Opened with no extras, the teacher's detail screen must not finish itself.
        assertFalse(open(AskDetailTActivity.class).isFinishing());
    }
}
