// Stand-in for the XPopup library's ConfirmPopupView: a framework AlertDialog with title, content
// and cancel/confirm buttons that call the listeners; only the members this app calls.
package com.lxj.xpopup.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * Builds a framework AlertDialog instead of the library's own styled popup. An empty title is left
 * off, and empty button texts fall back to the platform's OK and Cancel strings. Each button
 * dismisses the dialog once its listener has run.
 */
public class ConfirmPopupView extends BasePopupView {
    private final String title;
    private final String content;
    private final String cancelText;
    private final String confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean hideCancel;

    public ConfirmPopupView(Context context, SimpleCallback callback, String title, String content,
                            String cancelText, String confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean hideCancel) {
        super(context, callback);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.hideCancel = hideCancel;
    }

    @Override
    protected Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(content);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(TextUtils.isEmpty(confirmText) ? context.getString(android.R.string.ok) : confirmText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    }
                });
        if (!hideCancel) {
            builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? context.getString(android.R.string.cancel) : cancelText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (cancelListener != null) {
                                cancelListener.onCancel();
                            }
                        }
                    });
        }
        return builder.create();
    }
}
