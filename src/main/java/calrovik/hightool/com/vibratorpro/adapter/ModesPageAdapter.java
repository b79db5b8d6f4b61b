/*
 * Feeds a looping pager where each item is a map from a label to its drawable. Every page inflates
 * mode_layout and shows one image and one label taken from that map, and the isInfinite flag goes
 * straight to the library base class.
 */
package calrovik.hightool.com.vibratorpro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import calrovik.hightool.com.vibratorpro.R;

public class ModesPageAdapter extends LoopingPagerAdapter<HashMap<String, Drawable>> {
    public ModesPageAdapter(Context context, ArrayList<HashMap<String, Drawable>> itemList, boolean isInfinite) {
        super(context, itemList, isInfinite);
    }
    @Override
    protected View inflateView(int viewType, ViewGroup container, int listPosition) {
        return LayoutInflater.from(context).inflate(R.layout.mode_layout, container, false);
    }

    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {
        ImageView ivMode = convertView.findViewById(R.id.ivMode);
        TextView tvMode = convertView.findViewById(R.id.tvMode);
        // An empty map throws NoSuchElementException here. HashMap walks its keys and values in
        // the same order, so the first value matches the first key read below.
        ivMode.setImageDrawable(itemList.get(listPosition).values().iterator().next());
        tvMode.setText(itemList.get(listPosition).keySet().iterator().next());

    }
}
