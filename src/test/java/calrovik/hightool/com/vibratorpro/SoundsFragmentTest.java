/*
 * Robolectric tests of the sounds page. Before each test, start resets static state, makes
 * ShadowMediaPlayer give every data source the same media info and record each player it creates,
 * and clicks the second tab to open the page. Helpers tap a view and idle the main looper, find
 * grid cells and models by adapter position, and send a single down touch. The tests cover turning
 * free and premium sounds on, play and pause, volume sliders, stop-all, the mix dialog and how
 * SoundsAdapter.getModels merges saved sounds into the current list.
 */
package calrovik.hightool.com.vibratorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import calrovik.hightool.com.vibratorpro.activity.MainActivity;
import calrovik.hightool.com.vibratorpro.adapter.MixAdapter;
import calrovik.hightool.com.vibratorpro.adapter.SoundsAdapter;
import calrovik.hightool.com.vibratorpro.fragment.SoundsFragment;
import calrovik.hightool.com.vibratorpro.model.MixModel;
import calrovik.hightool.com.vibratorpro.model.SoundModel;

@RunWith(RobolectricTestRunner.class)
public class SoundsFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private GridView grid;
    /**
     * Holds every MediaPlayer made during a test in creation order, filled by the create listener
     * set in start, so index 0 is the first sound to start playing.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // The sound lists and the play flag are static: start each test as a new process would.
        SoundsAdapter.setModels(null);
        // Passing null as the target works because models is static, and setAccessible lets the
        // test write the field whatever its access.
        java.lang.reflect.Field mixes = MixAdapter.class.getDeclaredField("models");
        mixes.setAccessible(true);
        mixes.set(null, null);
        // The static play flag is reset to false so that no test starts in a playing state left
        // behind by another.
        java.lang.reflect.Field play = SoundsFragment.class.getDeclaredField("play");
        play.setAccessible(true);
        play.set(null, false);

        // Every data source reports a length of 1000 ms and no preparation delay, so players
        // prepare at once in the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((ViewGroup) activity.findViewById(R.id.bnMenu)).getChildAt(1).performClick();
        idle();
        // The second bottom tab, clicked above, shows the sounds page, and its grid is looked up
        // only after idling.
        grid = activity.findViewById(R.id.gvSounds);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(View view) {
        view.performClick();
        idle();
    }

    /**
     * GridView children exist only for visible rows and are indexed from the first visible
     * position; for example, position 6 with first visible 0 gives child 6, and a position off
     * screen gives null.
     */
    private View cell(int position) {
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private SoundModel sound(int position) {
        return (SoundModel) grid.getAdapter().getItem(position);
    }

    /**
     * Sends only ACTION_DOWN at x, halfway down the view, with no up event, so the view must act
     * on the down alone.
     */
    private static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
        idle();
    }

    /**
     * Reads which drawable resource the play button shows, using the shadow's record of the
     * resource the drawable was made from.
     */
    private int playIcon() {
        ImageView play = activity.findViewById(R.id.ivPlay);
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void freeSoundTurnsOnAndOff() {
        // There are 17 sounds, and cell 0 is rain on leaves, which is free, so its premium badge
        // is invisible.
        assertEquals(17, grid.getAdapter().getCount());
        assertEquals(activity.getString(R.string.rain_on_leaves), ((TextView) cell(0).findViewById(R.id.tvSound)).getText().toString());
        assertEquals(View.INVISIBLE, cell(0).findViewById(R.id.ivPremium).getVisibility());

        // Tapping the icon toggles the sound, and the sound's volume slider is visible only while
        // it is on.
        tap(cell(0).findViewById(R.id.ivSound));
        assertTrue(sound(0).getEnabled());
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.slVolume).getVisibility());

        tap(cell(0).findViewById(R.id.ivSound));
        assertFalse(sound(0).getEnabled());
        assertEquals(View.INVISIBLE, cell(0).findViewById(R.id.slVolume).getVisibility());
    }

    @Test
    public void premiumSoundOpensTheRewardedDialogWhoseButtonShowsTheWaitDialog() {
        // Cell 6 is premium, so tapping it leaves the sound off and shows a rewarded dialog
        // instead.
        assertEquals(View.VISIBLE, cell(6).findViewById(R.id.ivPremium).getVisibility());
        tap(cell(6).findViewById(R.id.ivSound));
        assertFalse(sound(6).getEnabled());
        Dialog rewarded = ShadowDialog.getLatestDialog();
        assertTrue(rewarded.isShowing());

        // The dialog's button must close it and show the activity's wait dialog, while the sound
        // stays premium.
        tap(rewarded.findViewById(R.id.btRewarded));
        assertFalse(rewarded.isShowing());
        assertTrue(activity.waitDialog.isShowing());
        assertTrue(sound(6).getPremium());
    }

    @Test
    public void playStartsTheSoundsThatAreOnAndPauseStopsThem() {
        assertEquals(R.drawable.rounded_play, playIcon());
        tap(cell(1).findViewById(R.id.ivSound));
        // The volume is set on the model before play starts, and the new player must pick it up,
        // with its left volume reading 0.3.
        sound(1).setVolume(0.3f);

        tap(activity.findViewById(R.id.ivPlay));
        assertEquals(R.drawable.rounded_pause, playIcon());
        // Only sound 1 is on, so play must make exactly one player, and that player loops.
        assertEquals(1, players.size());
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(0.3f, shadowOf(player).getLeftVolume(), 0.001f);

        // Turned on while playing, a sound starts at once.
        tap(cell(2).findViewById(R.id.ivSound));
        assertEquals(2, players.size());
        assertTrue(players.get(1).isPlaying());

        tap(activity.findViewById(R.id.ivPlay));
        assertEquals(R.drawable.rounded_play, playIcon());
        assertFalse(player.isPlaying());
        assertFalse(players.get(1).isPlaying());
    }

    @Test
    public void resumingWhilePlayingReplacesThePlayerSoPauseStopsTheSound() {
        tap(cell(0).findViewById(R.id.ivSound));
        tap(activity.findViewById(R.id.ivPlay));
        // Pausing and resuming while playing must make a second player and stop the first; the
        // next pause must then stop the second, so no old player keeps running.
        controller.pause().resume();
        idle();

        assertEquals(2, players.size());
        assertFalse(shadowOf(players.get(0)).isReallyPlaying());
        tap(activity.findViewById(R.id.ivPlay));
        assertFalse(shadowOf(players.get(1)).isReallyPlaying());
    }

    @Test
    public void sliderSetsThePlayingSoundsVolume() {
        tap(cell(0).findViewById(R.id.ivSound));
        tap(activity.findViewById(R.id.ivPlay));
        View slider = cell(0).findViewById(R.id.slVolume);

        // The down lands a quarter of the way across the slider, so the sound's volume and its
        // player's left volume must both read about 0.25.
        touch(slider, slider.getWidth() / 4f);
        assertEquals(0.25f, sound(0).getVolume(), 0.01f);
        assertEquals(0.25f, shadowOf(players.get(0)).getLeftVolume(), 0.01f);

        // A slider of a sound that is off takes no touch.
        View offSlider = cell(1).findViewById(R.id.slVolume);
        touch(offSlider, offSlider.getWidth());
        assertEquals(0.5f, sound(1).getVolume(), 0.001f);
    }

    @Test
    public void stopAllStopsAndTurnsOffEverySound() {
        tap(cell(0).findViewById(R.id.ivSound));
        tap(cell(3).findViewById(R.id.ivSound));
        tap(activity.findViewById(R.id.ivPlay));
        assertEquals(2, players.size());

        // The llTimer view acts as stop-all: every player stops, every sound in the grid turns off
        // and the sliders of the sounds that were on become invisible.
        tap(activity.findViewById(R.id.llTimer));
        for (MediaPlayer player : players) {
            assertFalse(player.isPlaying());
        }
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            assertFalse(sound(i).getEnabled());
        }
        assertEquals(View.INVISIBLE, cell(0).findViewById(R.id.slVolume).getVisibility());
        assertEquals(View.INVISIBLE, cell(3).findViewById(R.id.slVolume).getVisibility());
    }

    /**
     * Taps the mix button and returns the grid of the dialog that opens, taking it as the latest
     * dialog shown.
     */
    private GridView openMixes() {
        tap(activity.findViewById(R.id.llMix));
        return ShadowDialog.getLatestDialog().findViewById(R.id.gvMix);
    }

    @Test
    public void mixDialogListsNineMixesAndOkClosesIt() {
        GridView mixes = openMixes();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // There are nine mixes; the first is rain and thunder, shown as premium, and its volume
        // slider is GONE rather than INVISIBLE.
        assertEquals(9, mixes.getAdapter().getCount());
        View first = mixes.getChildAt(0);
        assertEquals(activity.getString(R.string.rain_and_thunder), ((TextView) first.findViewById(R.id.tvSound)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivPremium).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.slVolume).getVisibility());

        tap(dialog.findViewById(R.id.btOk));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void premiumMixOpensTheRewardedDialogThatOnlyCloses() {
        GridView mixes = openMixes();
        // Mix 1 is premium, and the button of its rewarded dialog must only close that dialog,
        // showing no wait dialog and leaving the mix premium.
        tap(mixes.getChildAt(1).findViewById(R.id.ivSound));
        Dialog rewarded = ShadowDialog.getLatestDialog();
        assertTrue(rewarded.isShowing());

        tap(rewarded.findViewById(R.id.btRewarded));
        assertFalse(rewarded.isShowing());
        assertFalse(activity.waitDialog.isShowing());
        assertTrue(((MixModel) mixes.getAdapter().getItem(1)).getPremium());
    }

    @Test
    public void freeMixStopsPlaybackAndPutsItsSoundsIntoTheGrid() {
        tap(cell(0).findViewById(R.id.ivSound));
        tap(activity.findViewById(R.id.ivPlay));
        MediaPlayer before = players.get(0);

        GridView mixes = openMixes();
        ((MixModel) mixes.getAdapter().getItem(0)).setPremium(false);
        // Mix 0 is made free just before this tap, so the tap applies the mix instead of opening
        // the rewarded dialog.
        tap(mixes.getChildAt(0).findViewById(R.id.ivSound));

        // Applying a mix must stop the player that was already running.
        assertFalse(before.isPlaying());
        // Rain and thunder: rain 0.8, thunder 0.9, wind 0.4; wind is no longer premium.
        float[] volumes = {0, 0.8f, 0.9f, 0, 0, 0, 0.4f};
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A position is in the mix only when it lies inside volumes and has a non-zero entry,
            // so every position from 7 up, and 0, 3, 4 and 5, must be off.
            boolean inMix = i < volumes.length && volumes[i] > 0;
            assertEquals(inMix, sound(i).getEnabled());
            if (inMix) {
                assertEquals(volumes[i], sound(i).getVolume(), 0.001f);
                assertFalse(sound(i).getPremium());
            }
        }
        // Wind, at cell 6, must now show its slider and hide its premium badge.
        assertEquals(View.VISIBLE, cell(6).findViewById(R.id.slVolume).getVisibility());
        assertEquals(View.INVISIBLE, cell(6).findViewById(R.id.ivPremium).getVisibility());
        // Play is still on: the mix's sounds play.
        assertEquals(4, players.size());
    }

    @Test
    public void getModelsMatchesSavedSoundsByIcon() {
        List<SoundModel> current = SoundsAdapter.getModels(activity);
        // The current list is installed as the static models, so the merge below works on these
        // same objects.
        SoundsAdapter.setModels(current);
        // Sound 0 is turned on here so the test can check that the merge turns off sounds missing
        // from the saved list.
        current.get(0).setEnabled(true);
        // Two saved entries share the owl icon, and the merged owl must take 0.7 from the first
        // entry rather than 0.2 from the second.
        SoundModel savedOwl = new SoundModel("saved", R.drawable.ic_owl, R.raw.owl, 0.7f, activity);
        SoundModel savedOwlAgain = new SoundModel("again", R.drawable.ic_owl, R.raw.owl, 0.2f, activity);

        List<SoundModel> merged = SoundsAdapter.getModels(activity, Arrays.asList(savedOwl, savedOwlAgain));

        assertEquals(current.size(), merged.size());
        int owl = 15;
        // Index 15 is the owl: the merged list must reuse the current object, turned on, not
        // premium and at the saved volume.
        assertSame(current.get(owl), merged.get(owl));
        assertTrue(merged.get(owl).getEnabled());
        assertFalse(merged.get(owl).getPremium());
        assertEquals(0.7f, merged.get(owl).getVolume(), 0.001f);
        assertFalse(merged.get(0).getEnabled());
        // Index 14 is absent from the saved list, so it keeps its premium flag.
        assertTrue(merged.get(14).getPremium());

        // With an empty saved list the owl must stay off.
        assertFalse(SoundsAdapter.getModels(activity, new ArrayList<>()).get(owl).getEnabled());
        // The merge returns a new list, even though its items are the current objects.
        assertNotSame(merged, current);
    }
}
