/*
 * Robolectric tests of the vibration page. Each test clears the static vibrating flag, builds
 * MainActivity and finds the mode pager, the vibrate button and the shadow vibrator. Helpers click
 * or touch a view and then run about a second of frames so that pager scrolls finish, and
 * shownTitle reads the title of the page whose left edge matches the pager's scroll. The tests
 * cover mode stepping with wrap-round, the arc setting the strength label, starting and cancelling
 * the repeating pattern, rebuilding it when the strength changes, the restart on screen-off, each
 * mode's pattern length and the step-length formula.
 */
package calrovik.hightool.com.vibratorpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

import calrovik.hightool.com.vibratorpro.activity.MainActivity;
import calrovik.hightool.com.vibratorpro.fragment.VibrationFragment;

@RunWith(RobolectricTestRunner.class)
public class VibrationFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager modes;
    private Button vibrate;
    private ShadowVibrator vibrator;

    @Before
    public void start() {
        // The vibrating flag is static, so it is cleared here, or a vibration from an earlier test
        // would carry over.
        VibrationFragment.vibrating = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        modes = activity.findViewById(R.id.vpModes);
        vibrate = activity.findViewById(R.id.btVibrate);
        vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
    }

    /** Runs a second of frames: the host lays out but draws nothing, and a pager scrolls as it draws. */
    private void settle() {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // The loop runs 60 frames of 16 ms each, 960 ms of looper time, with a draw after every
        // frame so a scrolling pager keeps advancing.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Touches the arc at a fraction of its width, on its top edge. */
    private void touchArc(float fractionOfWidth) {
        View arc = activity.findViewById(R.id.sbValue);
        long now = SystemClock.uptimeMillis();
        // A y of 0 is the arc view's top edge; in the tests below, fraction 0.5 reads as 50% and
        // fraction 0 as 25%.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, arc.getWidth() * fractionOfWidth, 0, 0);
        arc.dispatchTouchEvent(down);
        down.recycle();
        settle();
    }

    private String shownTitle() {
        for (int i = 0; i < modes.getChildCount(); i++) {
            View page = modes.getChildAt(i);
            // While a scroll is still running, no page edge equals the scroll offset, so the
            // method returns null.
            if (page.getLeft() == modes.getScrollX()) {
                return ((TextView) page.findViewById(R.id.tvMode)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void modeButtonsStepAndWrapRound() {
        // The pager has six positions and starts at position 1, which shows mode1's title.
        assertEquals(6, modes.getAdapter().getCount());
        assertEquals(1, modes.getCurrentItem());
        assertEquals(activity.getString(R.string.mode1), shownTitle());

        tap(R.id.btRight);
        assertEquals(2, modes.getCurrentItem());
        assertEquals(activity.getString(R.string.mode2), shownTitle());

        // Two steps left from position 2 go to 1 and then 0, and the pager must then settle on
        // position 4, showing mode5's title.
        tap(R.id.btLeft);
        tap(R.id.btLeft);
        assertEquals(4, modes.getCurrentItem());
        assertEquals(activity.getString(R.string.mode5), shownTitle());

        // One step right from position 4 must wrap round to position 1.
        tap(R.id.btRight);
        assertEquals(1, modes.getCurrentItem());
        assertEquals(activity.getString(R.string.mode1), shownTitle());
    }

    @Test
    public void arcTouchSetsTheLabel() {
        touchArc(0.5f);
        assertEquals("50%", ((TextView) activity.findViewById(R.id.tvValue)).getText().toString());
        touchArc(0f);
        assertEquals("25%", ((TextView) activity.findViewById(R.id.tvValue)).getText().toString());
    }

    @Test
    public void vibrateStartsTheModeAndASecondTapCancels() {
        touchArc(0.5f);
        // The pattern repeats from index 0, and its last two entries use step 99 at the arc's 50
        // and at half that, 25.
        tap(R.id.btVibrate);

        assertTrue(vibrator.isVibrating());
        assertEquals(0, vibrator.getRepeat());
        long[] pattern = vibrator.getPattern();
        assertEquals(201, pattern.length);
        assertEquals(VibrationFragment.getVibrate(99, 50), pattern[199]);
        assertEquals(VibrationFragment.getVibrate(99, 25), pattern[200]);
        assertEquals(activity.getString(R.string.stop_vibrate), vibrate.getText().toString());

        // A second tap must cancel the vibration, clear the static flag and put back the button's
        // vibrate label.
        tap(R.id.btVibrate);
        assertTrue(vibrator.isCancelled());
        assertFalse(VibrationFragment.vibrating);
        assertEquals(activity.getString(R.string.vibrate), vibrate.getText().toString());
    }

    @Test
    public void strengthChangeWhileVibratingPlaysTheNewPattern() {
        tap(R.id.btVibrate);
        // Touching the arc's right end while vibrating must replace the running pattern, so entry
        // 199 then uses strength 75.
        touchArc(1f);
        assertEquals(VibrationFragment.getVibrate(99, 75), vibrator.getPattern()[199]);
        assertTrue(vibrator.isVibrating());
    }

    @Test
    public void screenOffRestartsOnlyARunningVibration() {
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        // A screen-off broadcast with nothing running must not start a vibration.
        activity.sendBroadcast(screenOff);
        settle();
        assertFalse(vibrator.isVibrating());

        tap(R.id.btVibrate);
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
        // The vibrator was cancelled directly while the page still counts as vibrating, so
        // screen-off must restart it with currentPattern.
        activity.sendBroadcast(screenOff);
        settle();
        assertTrue(vibrator.isVibrating());
        assertArrayEquals(VibrationFragment.currentPattern, vibrator.getPattern());

        // After a pause, as the screen turning off gives, and a resume, it still restarts.
        controller.pause().resume();
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
        // The check is repeated after a pause and resume, to show the restart still works once the
        // page has been paused and resumed.
        activity.sendBroadcast(screenOff);
        settle();
        assertTrue(vibrator.isVibrating());
    }

    @Test
    public void eachModeBuildsItsPattern() {
        // These are the pattern lengths for modes 1 to 4 at the starting arc value, which the mode
        // 4 check below treats as 0, and every pattern begins with a 0 delay.
        int[] lengths = {201, 403, 203, 3};
        for (int mode = 1; mode <= 4; mode++) {
            tap(R.id.btVibrate);
            long[] pattern = vibrator.getPattern();
            assertEquals(lengths[mode - 1], pattern.length);
            assertEquals(0, pattern[0]);
            tap(R.id.btVibrate);
            // Each pass stops the vibration and steps right, so after mode 4 the pager wraps back
            // to position 1.
            tap(R.id.btRight);
        }
        // Mode 4 at strength 0 runs as strength 1: one step of 100 then one of 50.
        assertArrayEquals(new long[]{0, 51, 50}, VibrationFragment.currentPattern);
        // Mode 2 falls through modes 3 and 4: its last two entries are mode 4's.
        tap(R.id.btRight);
        // The loop ended at position 1 and the tap above moved to position 2, so this plays mode
        // 2.
        tap(R.id.btVibrate);
        long[] mode2 = vibrator.getPattern();
        // Index 202 is 2 × 100 + 2, and it must hold 100.
        assertEquals(100, mode2[2 * 100 + 2]);
        assertEquals(51, mode2[401]);
        assertEquals(50, mode2[402]);
    }

    @Test
    public void vibrateLengthIsLinearInTheStep() {
        // With strength 60 the length is linear in the step: step 0 gives 50, step 100 gives 90,
        // so step 50 gives the midpoint 70, and strength 0 gives 0.
        assertEquals(50, VibrationFragment.getVibrate(0, 60));
        assertEquals(90, VibrationFragment.getVibrate(100, 60));
        assertEquals(70, VibrationFragment.getVibrate(50, 60));
        assertEquals(0, VibrationFragment.getVibrate(100, 0));
    }
}
