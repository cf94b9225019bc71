/*
 * Sorts clicks by the time since the last accepted click, with a default interval of 1000 ms. For
 * example, clicks at 5000, 5800 and 6001 ms go to onSingleClick, onFastClick and onSingleClick,
 * because a fast click leaves lastClickTime unchanged.
 */
package com.elvivan.venda.sign;

import android.view.View;

/**
 * Description：防止重复点击
 */
public abstract class CustomClickListener implements View.OnClickListener {
    //两次点击按钮之间的点击间隔不能少于1000毫秒
    private long interval = 1000;
    private long lastClickTime;

    public CustomClickListener() {
    }

    public CustomClickListener(Long timeInterval) {
        interval = timeInterval;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > interval) {
            onSingleClick(v);
            lastClickTime = currentTimeMillis;
        } else {
            onFastClick(v);
        }
    }

    protected abstract void onSingleClick(View v);

    protected abstract void onFastClick(View v);
}
