// Stand-in for the XPopup library's LoadingPopupView: a framework Dialog with a spinner and the
// loading text; only the members this app calls.
package com.lxj.xpopup.impl;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * Builds a plain framework Dialog instead of the library's styled popup: a ProgressBar beside the
 * text, with the text hidden when empty.
 */
public class LoadingPopupView extends BasePopupView {
    private final String title;

    public LoadingPopupView(Context context, SimpleCallback callback, String title) {
        super(context, callback);
        this.title = title;
    }

    @Override
    protected Dialog createDialog() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(title);
        text.setPadding(pad, 0, 0, 0);
        text.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        layout.addView(text);
        dialog.setContentView(layout);
        return dialog;
    }
}
