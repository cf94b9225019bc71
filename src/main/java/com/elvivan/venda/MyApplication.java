/*
 * Starts app-wide libraries once per process: after the base class setup, Fresco image loading is
 * initialized, then the X5 web environment.
 */
package com.elvivan.venda;

import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.elvivan.venda.base.BaseApp;
import com.tencent.smtt.sdk.QbSdk;

public class MyApplication extends BaseApp {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        initX5();
    }

    private void initX5() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // isX5Core reports whether the X5 web view finished initializing.
                Log.d("app", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        // Initialization uses the application context; the callback only logs whether the X5 view
        // finished initializing and ignores core completion.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
