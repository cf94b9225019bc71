// Stand-in for GSYVideoPlayer's OrientationUtils: the fullscreen button's click turns the
// activity between landscape and portrait; only the members this app calls.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    /** 1 when landscape, 0 when portrait. */
    private int isLand;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
    }

    public void setIsLand(int isLand) {
        this.isLand = isLand;
    }

    /** The library stops its orientation sensor listener here; the stand-in has none. */
    public void releaseListener() {
    }

    public void resolveByClick() {
        isLand = isLand == 0 ? 1 : 0;
        activity.setRequestedOrientation(isLand == 1
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
