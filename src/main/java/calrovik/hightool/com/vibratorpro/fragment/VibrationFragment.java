/*
 * Lets the user pick a vibration mode from a looping pager and a strength from an arc seek bar,
 * then runs a repeating vibration pattern built from both. Each pattern starts with a zero delay
 * and then alternates on and off durations from getVibrate. Repeating from index 0 keeps it
 * running until the stop button cancels the vibrator. A static vibrating flag records whether a
 * pattern is running, so moving the seek bar during playback rebuilds the pattern at the new
 * strength.
 */
package calrovik.hightool.com.vibratorpro.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.marcinmoskala.arcseekbar.ArcSeekBar;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import calrovik.hightool.com.vibratorpro.R;
import calrovik.hightool.com.vibratorpro.adapter.ModesPageAdapter;

public class VibrationFragment extends Fragment {

    LoopingViewPager viewPager;
    ModesPageAdapter adapter;
    Button btLeft, btRight, btVibrate;
    ArcSeekBar sbValue;
    TextView tvValue;
    Vibrator vibrator;
    /**
     * Holds the last pattern built by createPattern.
     */
    public static long[] currentPattern;

    public static boolean vibrating = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vibration_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // bind finds the views again and rebuilds the pager adapter on every resume, and
        // setListeners must follow it because the listeners use the newly bound views.
        bind(getView());
        setListeners();
    }

    private void setListeners(){
        btLeft.setOnClickListener(v->{
            viewPager.setCurrentItem(viewPager.getCurrentItem() -1, true);
        });

        btRight.setOnClickListener(v->{
            viewPager.setCurrentItem(viewPager.getCurrentItem() +1, true);
        });

        sbValue.setOnProgressChangedListener(progress -> {
            tvValue.setText(String.format("%d%%", progress));
            if (vibrating) {
                vibrate(viewPager.getCurrentItem(), progress, 0);
            }
        });

        btVibrate.setOnClickListener(v->{
            if(!vibrating){
                btVibrate.setText(getActivity().getResources().getText(R.string.stop_vibrate));
                vibrate(viewPager.getCurrentItem(), sbValue.getProgress(), 0);
                vibrating = true;
            } else {
                btVibrate.setText(getActivity().getResources().getText(R.string.vibrate));
                vibrator.cancel();
                vibrating = false;
            }
        });
    }

    /**
     * The pattern is built inside a runnable posted to a Handler on the calling thread's looper,
     * so it runs after the current click or progress event returns; loop is the repeat index given
     * to Vibrator.vibrate.
     */
    private void vibrate(int item, int value, int loop){
        new Handler().post(()->vibrator.vibrate(createPattern(item, value), loop));
    }

    private void bind(View v){
        viewPager = v.findViewById(R.id.vpModes);
        btLeft = v.findViewById(R.id.btLeft);
        btRight = v.findViewById(R.id.btRight);
        btVibrate = v.findViewById(R.id.btVibrate);
        sbValue = v.findViewById(R.id.sbValue);
        tvValue = v.findViewById(R.id.tvValue);
        vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);

        HashMap<String, Drawable> pages = new HashMap<>();
        pages.put(getActivity().getResources().getString(R.string.mode1), getActivity().getResources().getDrawable(R.drawable.ic_1));
        pages.put(getActivity().getResources().getString(R.string.mode2), getActivity().getResources().getDrawable(R.drawable.ic_2));
        pages.put(getActivity().getResources().getString(R.string.mode3), getActivity().getResources().getDrawable(R.drawable.ic_3));
        pages.put(getActivity().getResources().getString(R.string.mode5), getActivity().getResources().getDrawable(R.drawable.ic_5));

        // The titles list fixes the page order, since iterating the HashMap gives no defined
        // order; each page is a one-entry map from title to icon.
        List<String> titles = new ArrayList<>();
        titles.add(getActivity().getResources().getString(R.string.mode1));
        titles.add(getActivity().getResources().getString(R.string.mode2));
        titles.add(getActivity().getResources().getString(R.string.mode3));
        titles.add(getActivity().getResources().getString(R.string.mode5));

        ArrayList<HashMap<String, Drawable>> categories = new ArrayList<>();
        for (String str : titles){
            HashMap<String, Drawable> map = new HashMap<>();
            map.put(str, pages.get(str));
            categories.add(map);
        }
        adapter = new ModesPageAdapter(getActivity(), categories, true);
        viewPager.setAdapter(adapter);

        PushDownAnim.setPushDownAnimTo(btLeft, btRight, btVibrate);
    }

    /**
     * Also stores its result in currentPattern. Entry counts: mode 1 gives 1 + 200 = 201, mode 2
     * gives 1 + 200 + 200 + 2 = 403, mode 3 gives 1 + 200 + 2 = 203, mode 4 gives 3, and any other
     * mode leaves only the leading 0.
     */
    private static long[] createPattern(int mode, int value){
        List<Long> patterns = new ArrayList<>();
        Random r = new Random();
        patterns.add(0L);

        // With value raised to 1, getVibrate(100, 1) is (1.5 - 50) / 100 * 100 + 50 = 1.5, which
        // truncates to 1 ms.
        if (value == 0) value = 1;

        // modes 2 and 3 deliberately fall through into the following steps
        switch (mode){
            case 1: {
                for(int i=0;i<100;i++){
                    // Each step pairs an on time from the full value with an off time from half of
                    // it; with value 100 and i 50 these are 100 and 62 ms.
                    patterns.add(getVibrate(i, value));
                    patterns.add(getVibrate(i, value / 2));
                }
                break;
            }
            case 2: {
                for(int i=100;i>0;i--){
                    patterns.add(getVibrate(i, value));
                    patterns.add(getVibrate(i, value / 2));
                }
            }
            case 3: {
                for(int i=100;i>0;i--){
                    // Each on time uses a random strength in [0, value), followed by a fixed 100
                    // ms pause.
                    patterns.add(getVibrate(i, (int)(value * r.nextFloat())));
                    patterns.add(100L);
                }
            }
            case 4: {
                // With value 40 these give 40 + 50 = 90 ms on and 0.25 * 40 + 50 = 60 ms off.
                patterns.add(getVibrate(value, 100));
                patterns.add(getVibrate(value, 50));
                break;
            }
        }

        long[] pattern = new long[patterns.size()];
        for (int i=0;i<patterns.size(); i++){
            pattern[i] = patterns.get(i);
        }
        currentPattern = pattern;
        return pattern;
    }

    /**
     * The result is linear in i, with slope (value * 1.5 - 50) / 100 and intercept 50, and the
     * cast truncates toward zero. With value 100 the slope is 1, so i of 0 gives 50 and i of 100
     * gives 150. Values of 33 or less give a negative slope, so durations shrink as i grows.
     */
    public static long getVibrate(int i, int value){
        return (long)((value * 1.5f - 50f) / 100f * i + 50f);
    }
}
