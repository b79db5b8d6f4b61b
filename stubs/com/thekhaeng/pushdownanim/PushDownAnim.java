/*
 * Stand-in for the PushDownAnim library, which no registry here serves: a view shrinks a little
 * while it is pressed and comes back when released. Its clicks go on as before.
 */
package com.thekhaeng.pushdownanim;

import android.view.MotionEvent;
import android.view.View;

public class PushDownAnim {

    private static final float PRESSED_SCALE = 0.95f;
    private static final long DURATION = 50;

    public static void setPushDownAnimTo(View... views) {
        for (View view : views) {
            view.setOnTouchListener((v, event) -> {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(DURATION);
                }
                // Not consumed, so the view's own touch handling still clicks.
                return false;
            });
        }
    }
}
