/*
 * Stand-in for the PagerBottomTabStrip library's NavigationController, which no registry here
 * serves. It selects tabs: a tap on a tab, or a page change of the ViewPager it was set up with,
 * selects that tab and tells each listener the new and the old index.
 */
package me.majiajie.pagerbottomtabstrip;

import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class NavigationController {

    public interface OnTabSelectedListener {
        void onSelected(int index, int old);
    }

    private final List<LinearLayout> tabs;
    private final int defaultColor;
    private final int selectedColor;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;

    NavigationController(List<LinearLayout> tabs, int defaultColor, int selectedColor) {
        this.tabs = tabs;
        this.defaultColor = defaultColor;
        this.selectedColor = selectedColor;
        for (int i = 0; i < tabs.size(); i++) {
            int index = i;
            tabs.get(i).setOnClickListener(v -> select(index));
        }
        select(0);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    public void addSimpleTabItemSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private void select(int index) {
        if (index == selected) {
            return;
        }
        int old = selected;
        selected = index;
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = tabs.get(i);
            int color = i == index ? selectedColor : defaultColor;
            tab.setSelected(i == index);
            ((ImageView) tab.getChildAt(0)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            ((TextView) tab.getChildAt(1)).setTextColor(color);
        }
        for (OnTabSelectedListener listener : listeners) {
            listener.onSelected(index, old);
        }
    }
}
