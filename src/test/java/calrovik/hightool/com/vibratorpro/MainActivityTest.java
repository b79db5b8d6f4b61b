/*
 * Robolectric tests of the main screen. Each test builds MainActivity through its full lifecycle
 * and idles the main looper so that posted work runs, then finds views by id. The first test
 * checks the start state: the application class, two bottom tabs with their labels and the first
 * tab selected, page 0 holding a VibrationFragment, and the vibrate button shown. The second test
 * checks that a tab click moves the pager and that moving the pager selects the matching tab.
 */
package calrovik.hightool.com.vibratorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calrovik.hightool.com.vibratorpro.activity.MainActivity;
import calrovik.hightool.com.vibratorpro.fragment.VibrationFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithBothTabsAndTheVibrationPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        ViewGroup tabs = activity.findViewById(R.id.bnMenu);
        assertEquals(2, tabs.getChildCount());
        // Each tab is a group whose second child is its label TextView, and both label checks rely
        // on that layout.
        assertEquals("Vibration", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("Sounds", ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        ViewPager pager = activity.findViewById(R.id.vpMain);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof VibrationFragment);
        assertTrue(activity.findViewById(R.id.btVibrate).isShown());
    }

    @Test
    public void tabsAndPagerFollowEachOther() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.bnMenu);
        ViewPager pager = activity.findViewById(R.id.vpMain);

        // Clicking the second tab must move the pager to page 1, and idling lets any posted
        // selection change run before the checks.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(0).performClick();
        // There is no idle before this check, so the page change must happen within the click
        // itself.
        assertEquals(0, pager.getCurrentItem());

        // Moving the pager directly, with animation, must select the matching tab once the looper
        // has run.
        pager.setCurrentItem(1, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }
}
