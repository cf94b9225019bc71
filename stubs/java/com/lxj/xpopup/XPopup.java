// Stand-in for the XPopup library's entry point and builder: real dialogs over android.app.Dialog
// and AlertDialog; only the members this app calls.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class XPopup {

    public static class Builder {
        private final Context context;
        private SimpleCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        /** Lifecycle callback of the popup built next (onCreated, onShow, onDismiss, onBackPressed). */
        public Builder setPopupCallback(SimpleCallback callback) {
            this.callback = callback;
            return this;
        }

        /** A loading dialog: spinner and the given text. */
        public LoadingPopupView asLoading(String title) {
            return new LoadingPopupView(context, callback, title);
        }

        /** A confirm dialog with title, content and cancel/confirm buttons calling the listeners. */
        public ConfirmPopupView asConfirm(String title, String content, String cancelBtnText,
                                          String confirmBtnText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel) {
            return new ConfirmPopupView(context, callback, title, content, cancelBtnText,
                    confirmBtnText, confirmListener, cancelListener, isHideCancel);
        }
    }
}
