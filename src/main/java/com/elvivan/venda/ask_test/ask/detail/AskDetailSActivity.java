/*
 * Shows the test detail layout with a title from the launching intent; the back button is the only
 * view given a click listener, and it closes the screen.
 */
package com.elvivan.venda.ask_test.ask.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvivan.venda.R;
import com.elvivan.venda.base.BaseActivity;

import org.jetbrains.annotations.Nullable;

public class AskDetailSActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_detail);
        initTitle();
    }

    private void initTitle() {
        findViewById(R.id.back).setOnClickListener(this);
        // A missing title extra gives null, which the text view shows as empty.
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.titleTxt)).setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
