/*
 * Builds its rows in code into a vertical white layout shown at the bottom of the screen at full
 * width. Each row closes the dialog on tap. Unless it is the cancel row, it also passes its fixed
 * position to the listener given through setOnClickBottomListener.
 */
package com.elvivan.venda.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom action sheet for a teacher's quiz row. Positions: 0 删除, 1 修改, 2 开始, 3 进入.
 * 修改 and 开始 are offered only while the quiz has not started (quiz_state 1).
 */
public class AskTestBottomDialog extends Dialog {

    private OnClickItemListener onClickItemListener;

    public interface OnClickItemListener {
        void onPositiveClick(int pos);
    }

    public AskTestBottomDialog(Context context, int quizState) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // Positions stay fixed whatever is shown: for a quiz that has started, the rows are 删除, 进入
        // and 取消, reporting 0 and 3.
        addItem(root, "删除", 0);
        if (quizState == 1) {
            addItem(root, "修改", 1);
            addItem(root, "开始", 2);
        }
        addItem(root, "进入", 3);
        // -1 marks the cancel row, which only closes the dialog.
        addItem(root, "取消", -1);

        // Must come before setContentView, as Android refuses window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addItem(LinearLayout root, String text, final int pos) {
        // 14 dp in pixels, for example 28 at a density of 2.0.
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(pos == 0 ? Color.parseColor("#F63E1D") : Color.parseColor("#333333"));
        item.setGravity(Gravity.CENTER);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, so the dialog is gone whatever the listener does; with no listener
                // set, a tap only closes it.
                dismiss();
                if (pos >= 0 && onClickItemListener != null) {
                    onClickItemListener.onPositiveClick(pos);
                }
            }
        });
        root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public AskTestBottomDialog setOnClickBottomListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
        return this;
    }
}
