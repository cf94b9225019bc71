// Stand-in for the Tencent TBS (X5) SDK's QbSdk: there is no X5 core here, pages go to the
// framework WebView, so initialisation reports at once (on the main thread) that the core is
// ready and the X5 view is not in use. Only the members this app calls.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** isX5Core: true when the X5 web view is in use, false when the system one is. */
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
