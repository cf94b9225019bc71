// Stand-in for QMUI's QMUIStatusBarHelper: makes the window's status bar translucent; only the
// members this app calls.
package com.qmuiteam.qmui.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class QMUIStatusBarHelper {

    public static void translucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
