/*
 * Stand-in for the ArcSeekBar library's ArcSeekBar, which no registry here serves. It draws a half
 * arc over the top, from the left end (0) to the right end (100), and the progress along it. A touch
 * or drag sets the progress from the touch's angle round the arc's centre.
 */
package com.marcinmoskala.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ArcSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    private static final float START_ANGLE = 180f;
    private static final float SWEEP_ANGLE = 180f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int progress;
    private OnProgressChangedListener listener;

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{trackPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.rgb(63, 81, 181));
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float inset = trackPaint.getStrokeWidth();
        float radius = Math.max(0, Math.min(w / 2f, h) - inset);
        arc.set(w / 2f - radius, inset, w / 2f + radius, inset + 2 * radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE * progress / 100f, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        double angle = Math.toDegrees(Math.atan2(event.getY() - arc.centerY(), event.getX() - arc.centerX()));
        double fromStart = (angle - START_ANGLE + 720) % 360;
        if (fromStart > SWEEP_ANGLE) {
            // Below the arc: the nearer end.
            fromStart = fromStart > SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? 0 : SWEEP_ANGLE;
        }
        // Progress always runs from 0 to 100 here and no layout attributes are read, whereas the
        // library's ArcSeekBar takes its maximum and starting progress from its maxProgress and
        // progress attributes.
        int value = (int) Math.round(fromStart / SWEEP_ANGLE * 100);
        if (value != progress) {
            progress = value;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(progress);
            }
        }
        return true;
    }
}
