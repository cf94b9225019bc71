/*
 * Reads the width in pixels from the context's display metrics, for example 1080 on a
 * 1080-pixel-wide display.
 */
package com.elvivan.venda.util;

import android.content.Context;

/**
 * Screen measures in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
