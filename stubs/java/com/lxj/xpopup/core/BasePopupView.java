// Stand-in for the XPopup library's popup base class: wraps a framework Dialog that show() creates
// and shows and dismiss() closes, reporting to the SimpleCallback; only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lxj.xpopup.interfaces.SimpleCallback;

public abstract class BasePopupView {
    protected final Context context;
    private final SimpleCallback callback;
    private Dialog dialog;

    protected BasePopupView(Context context, SimpleCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Builds the dialog that shows this popup. */
    protected abstract Dialog createDialog();

    public BasePopupView show() {
        if (dialog == null) {
            dialog = createDialog();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    // A callback returning true from onBackPressed keeps the popup open.
                    return keyCode == KeyEvent.KEYCODE_BACK && callback != null
                            && event.getAction() == KeyEvent.ACTION_UP && callback.onBackPressed();
                }
            });
            if (callback != null) {
                callback.onCreated();
            }
        }
        dialog.show();
        if (callback != null) {
            callback.onShow();
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
