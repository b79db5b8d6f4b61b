/*
 * Hosts a two-page ViewPager, vibration first and sounds second, switched by a bottom tab bar
 * whose taps jump pages without animation. onCreate fills the pager before building the tab bar,
 * so the tab bar is bound to a pager that already has its pages. A screen-off receiver is
 * registered in onResume and removed in onPause, so it is live only while the activity is in the
 * foreground. It reads the static vibrating flag and currentPattern of VibrationFragment. A
 * transparent wait dialog is built once and exposed for other code to show.
 */
package calrovik.hightool.com.vibratorpro.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;

import calrovik.hightool.com.vibratorpro.R;
import calrovik.hightool.com.vibratorpro.fragment.SoundsFragment;
import calrovik.hightool.com.vibratorpro.fragment.VibrationFragment;
import calrovik.hightool.com.vibratorpro.pager.PagerAdapter;

public class MainActivity extends AppCompatActivity {

    public static final int REWARDED = 12345;
    ViewPager viewPager;
    PagerAdapter adapter;
    PageNavigationView bottomNavigation;
    /**
     * Public so other code can reach the same sounds page instance the pager holds at index 1.
     */
    public SoundsFragment soundsFragment;
    private BroadcastReceiver receiver;
    /**
     * Created in onCreate; this class never shows it, so callers show and dismiss it.
     */
    public AlertDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        bottomNavigation = findViewById(R.id.bnMenu);
        viewPager = findViewById(R.id.vpMain);
        // The pager must be set up first because the tab bar is bound to it in
        // setupBottomNavigation.
        setupViewPager();
        setupBottomNavigation();
        // Turning the screen off stops the vibration; restart it if it was running
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // The filter only admits screen-off, but the action is checked anyway before
                // cancelling.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    vibrator.cancel();
                    if (VibrationFragment.vibrating)
                        vibrator.vibrate(VibrationFragment.currentPattern, 0);
                }
            }
        };
        waitDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.wait, null, false);
        waitDialog.setView(view);
        // getWindow is only usable after create; the transparent background leaves only the
        // inflated wait layout visible.
        waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new filter is registered on every resume, paired with the unregister in onPause.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, filter);
    }

    @Override
    public void onPause() {
        try {
            // Registered again in onResume. Unregistering a receiver that is not registered
            // throws IllegalArgumentException, which this catch swallows.
            unregisterReceiver(receiver);
        } catch (Throwable ignored) {
        }
        super.onPause();

    }

    private void setupBottomNavigation() {
        NavigationController navigationController =
                bottomNavigation
                        .material()
                        .setDefaultColor(getResources().getColor(R.color.colorNavigationIconDefault))
                        .setMessageBackgroundColor(getResources().getColor(R.color.colorNavigationIconAccent))
                        .addItem(R.drawable.ic_vibration, getResources().getString(R.string.vibration))
                        .addItem(R.drawable.ic_sounds, getResources().getString(R.string.sounds))
                        .build();
        navigationController.setupWithViewPager(viewPager);
        // Tab index maps directly to page index because the tabs were added in the same order as
        // the pages.
        navigationController.addSimpleTabItemSelectedListener((int index, int old) -> {
            viewPager.setCurrentItem(index, false);
        });
    }

    private void setupViewPager() {
        adapter = new PagerAdapter(getSupportFragmentManager());
        // Add order defines page indexes: vibration at 0, sounds at 1.
        adapter.add(new VibrationFragment());
        soundsFragment = new SoundsFragment();
        adapter.add(soundsFragment);
        // With only two pages, a limit of 1 keeps both fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
