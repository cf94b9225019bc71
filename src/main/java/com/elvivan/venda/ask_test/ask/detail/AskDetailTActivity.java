/*
 * Runs only the base activity setup; no layout is set and nothing else is initialized.
 */
package com.elvivan.venda.ask_test.ask.detail;

import android.os.Bundle;

import com.elvivan.venda.base.BaseActivity;

import org.jetbrains.annotations.Nullable;

public class AskDetailTActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
