/*
 * Keeps at most one blocking progress dialog. showDialog closes any earlier one before showing a
 * new dialog, and closeDialog dismisses it and clears the reference, so repeated closes do
 * nothing.
 */
package com.elvivan.commonlibs.util.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared progress dialog: showDialog opens it on the given screen, closeDialog dismisses it.
 */
public class ProgressDialogTool {

    private static ProgressDialogTool instance;

    private ProgressDialog dialog;

    public static ProgressDialogTool getInstance() {
        if (instance == null) {
            instance = new ProgressDialogTool();
        }
        return instance;
    }

    public void showDialog(Context context) {
        closeDialog();
        dialog = new ProgressDialog(context);
        // The user cannot cancel it, so closeDialog must be called to remove it.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void closeDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
