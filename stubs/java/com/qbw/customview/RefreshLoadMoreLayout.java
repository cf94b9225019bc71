// Stand-in for the RefreshLoadMoreLayout library (com.qbw.customview): a FrameLayout around one
// scrolling child. A downward drag while the child is at its top calls CallBack.onRefresh(); the
// child (a RecyclerView) scrolled to its end calls CallBack.onLoadMore(); stopRefresh() and
// stopLoadMore() end them. Only the members this app calls.
package com.qbw.customview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A pull slides the content down by half the finger travel, capped at 64 dp, under a bare
 * ProgressBar. A refresh starts only when the finger is released after at least 64 dp of travel.
 * Load-more fires when a RecyclerView child is scrolled down to its end, but not during a refresh.
 */
public class RefreshLoadMoreLayout extends FrameLayout {

    public interface CallBack {
        void onRefresh();

        void onLoadMore();
    }

    public static class Config {
        final CallBack callBack;

        public Config(CallBack callBack) {
            this.callBack = callBack;
        }
    }

    private final int touchSlop;
    /** Finger travel that starts a refresh when released. */
    private final float refreshDistance;
    /** Shown above the content while pulled or refreshing. */
    private final ProgressBar indicator;
    private View content;
    private CallBack callBack;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean dragging;
    private float downY;

    public RefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = 64 * getResources().getDisplayMetrics().density;
        indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void init(Config config) {
        callBack = config.callBack;
    }

    public void stopRefresh() {
        refreshing = false;
        showPull(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == indicator) {
            return;
        }
        content = child;
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private void startLoadMore() {
        if (callBack == null || refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        callBack.onLoadMore();
    }

    private void startRefresh() {
        refreshing = true;
        showPull(refreshDistance);
        callBack.onRefresh();
    }

    private void showPull(float offset) {
        if (content != null) {
            content.setTranslationY(offset);
        }
        indicator.setVisibility(offset > 0 ? VISIBLE : GONE);
    }

    private boolean canPull() {
        return callBack != null && !refreshing && content != null;
    }

    /** True once the finger has moved down past the slop while the child can't scroll further up. */
    private boolean startsDrag(float y) {
        return y - downY > touchSlop && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev.getY())) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onTouchEvent(ev);
        }
        float pulled = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev.getY())) {
                    dragging = true;
                }
                if (dragging) {
                    showPull(Math.max(0, Math.min(pulled / 2, refreshDistance)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example at density 2, where refreshDistance is 128 px: a 100 px pull shows 50 px
                // and springs back on release, while a 200 px pull shows 100 px and refreshes.
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= refreshDistance) {
                    startRefresh();
                } else {
                    showPull(0);
                }
                dragging = false;
                break;
        }
        return true;
    }
}
