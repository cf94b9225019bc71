// Stand-in for the PatternLockView library's view: a 3x3 grid of dots drawn with Canvas that
// records the pattern drawn by touch (down/move/up over the dots) and reports it to its
// listeners; only the members this app calls.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    private static final int SIZE = 3;

    /** One dot of the grid; its id is row * 3 + column, 0 to 8. */
    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getId() {
            return row * SIZE + column;
        }
    }

    private final Dot[][] dots = new Dot[SIZE][SIZE];
    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor = Color.parseColor("#BDBDBD");
    private final int selectedColor = Color.parseColor("#3F8CFF");
    private int dotNormalSize;
    private int dotSelectedSize;
    private boolean inProgress;
    private float fingerX;
    private float fingerY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    /**
     * The attributes are passed only to View, and colours and dot sizes are fixed in code. So XML
     * settings for dot sizes or state colours have no effect in this stub, while the library's
     * view reads them from its styled attributes.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotNormalSize = (int) (10 * density);
        dotSelectedSize = (int) (24 * density);
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                dots[r][c] = new Dot(r, c);
            }
        }
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(3 * density);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setColor(selectedColor);
    }

    public void setDotNormalSize(int size) {
        dotNormalSize = size;
        invalidate();
    }

    public void setDotSelectedSize(int size) {
        dotSelectedSize = size;
        invalidate();
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    /** Removes the drawn pattern and tells the listeners. */
    public void clearPattern() {
        pattern.clear();
        inProgress = false;
        invalidate();
        for (PatternLockViewListener l : new ArrayList<>(listeners)) {
            l.onCleared();
        }
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /** The dot whose touch circle (60% of the cell) holds the point, or null. */
    private Dot dotAt(float x, float y) {
        int column = (int) Math.floor((x - getPaddingLeft()) / cellWidth());
        int row = (int) Math.floor((y - getPaddingTop()) / cellHeight());
        if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) {
            return null;
        }
        float radius = Math.min(cellWidth(), cellHeight()) * 0.3f;
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        return dx * dx + dy * dy <= radius * radius ? dots[row][column] : null;
    }

    /** Adds the dot under the point (and a dot passed over on the way from the last one). */
    private void hit(float x, float y) {
        Dot dot = dotAt(x, y);
        if (dot == null || pattern.contains(dot)) {
            return;
        }
        if (pattern.isEmpty()) {
            inProgress = true;
            for (PatternLockViewListener l : new ArrayList<>(listeners)) {
                l.onStarted();
            }
        } else {
            Dot last = pattern.get(pattern.size() - 1);
            int dr = dot.row - last.row;
            int dc = dot.column - last.column;
            if (dr % 2 == 0 && dc % 2 == 0) {
                Dot middle = dots[last.row + dr / 2][last.column + dc / 2];
                if (!pattern.contains(middle)) {
                    pattern.add(middle);
                }
            }
        }
        pattern.add(dot);
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternLockViewListener l : new ArrayList<>(listeners)) {
            l.onProgress(progress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                pattern.clear();
                inProgress = false;
                hit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    hit(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                hit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                hit(event.getX(), event.getY());
                if (inProgress) {
                    inProgress = false;
                    List<Dot> complete = new ArrayList<>(pattern);
                    for (PatternLockViewListener l : new ArrayList<>(listeners)) {
                        l.onComplete(complete);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!pattern.isEmpty()) {
            Path path = new Path();
            Dot first = pattern.get(0);
            path.moveTo(centerX(first.column), centerY(first.row));
            for (int i = 1; i < pattern.size(); i++) {
                Dot d = pattern.get(i);
                path.lineTo(centerX(d.column), centerY(d.row));
            }
            if (inProgress) {
                path.lineTo(fingerX, fingerY);
            }
            canvas.drawPath(path, pathPaint);
        }
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                boolean selected = pattern.contains(dots[r][c]);
                dotPaint.setColor(selected ? selectedColor : normalColor);
                float radius = (selected ? dotSelectedSize : dotNormalSize) / 2f;
                canvas.drawCircle(centerX(c), centerY(r), radius, dotPaint);
            }
        }
    }
}
