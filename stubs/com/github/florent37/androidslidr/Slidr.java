/*
 * Stand-in for the AndroidSlidr library's Slidr, which no registry here serves. It draws a track
 * filled to the current value; a touch or drag sets the value from the touch's place between 0 and
 * max and tells the listener. A disabled slider ignores touches.
 */
package com.github.florent37.androidslidr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Slidr extends View {

    public interface Listener {
        void valueChanged(Slidr slidr, float currentValue);

        /**
         * Nothing in this stub calls bubbleClicked, since it draws no bubble; the library's Slidr
         * calls it when its value bubble is tapped.
         */
        void bubbleClicked(Slidr slidr);
    }

    private final Paint trackPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private float max = 100;
    private float currentValue;
    private Listener listener;

    public Slidr(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        fillPaint.setColor(Color.rgb(0, 150, 136));
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setCurrentValue(float value) {
        currentValue = Math.max(0, Math.min(max, value));
        invalidate();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private float trackWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getHeight() / 3f;
        float bottom = getHeight() * 2 / 3f;
        canvas.drawRect(left, top, left + trackWidth(), bottom, trackPaint);
        if (max > 0) {
            canvas.drawRect(left, top, left + trackWidth() * currentValue / max, bottom, fillPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || trackWidth() <= 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            setCurrentValue((event.getX() - getPaddingLeft()) / trackWidth() * max);
            if (listener != null) {
                listener.valueChanged(this, currentValue);
            }
        }
        return true;
    }
}
