/*
 * Stand-in for the PagerBottomTabStrip library's PageNavigationView, which no registry here serves.
 * Only what the app calls: material() and its builder. It shows one tab a item (icon over title);
 * the selected tab is drawn in the builder's message background colour, the others in its default
 * colour.
 */
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PageNavigationView extends LinearLayout {

    public PageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public MaterialBuilder material() {
        return new MaterialBuilder();
    }

    public class MaterialBuilder {
        private int defaultColor;
        private int selectedColor;
        private final List<Integer> icons = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public MaterialBuilder setDefaultColor(int color) {
            defaultColor = color;
            return this;
        }

        public MaterialBuilder setMessageBackgroundColor(int color) {
            selectedColor = color;
            return this;
        }

        public MaterialBuilder addItem(int drawableRes, String title) {
            icons.add(drawableRes);
            titles.add(title);
            return this;
        }

        public NavigationController build() {
            removeAllViews();
            List<LinearLayout> tabs = new ArrayList<>();
            for (int i = 0; i < icons.size(); i++) {
                LinearLayout tab = new LinearLayout(getContext());
                tab.setOrientation(VERTICAL);
                tab.setGravity(Gravity.CENTER);
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(icons.get(i));
                tab.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
                TextView title = new TextView(getContext());
                title.setText(titles.get(i));
                tab.addView(title);
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                tabs.add(tab);
            }
            return new NavigationController(tabs, defaultColor, selectedColor);
        }
    }
}
