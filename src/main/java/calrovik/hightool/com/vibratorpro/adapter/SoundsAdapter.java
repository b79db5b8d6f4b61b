/*
 * Shows a grid of ambient sounds, each with an icon, title and volume slider, backed by one static
 * list of SoundModel objects that every adapter instance shares. The list is built once from a
 * fixed table, can be replaced through setModels, and can be rebuilt from a saved selection by
 * matching icons. Tapping an unlocked sound flips its enabled flag, and starts or stops it only
 * while SoundsFragment reports global play. Tapping a locked sound opens a reward dialog whose
 * button shows MainActivity's wait dialog.
 */
package calrovik.hightool.com.vibratorpro.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.florent37.androidslidr.Slidr;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.List;

import calrovik.hightool.com.vibratorpro.R;
import calrovik.hightool.com.vibratorpro.activity.MainActivity;
import calrovik.hightool.com.vibratorpro.fragment.SoundsFragment;
import calrovik.hightool.com.vibratorpro.model.SoundModel;

public class SoundsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Static so that enabled flags and volumes survive when the fragment creates a new adapter on
     * each resume; all instances read and write the same SoundModel objects.
     */
    private static List<SoundModel> models;

    public SoundsAdapter(Activity context){
        mContext = context;
        // Only the first adapter builds the default list; later instances reuse whatever list is
        // present, including one installed through setModels.
        if(models == null){
            models = getModels(context);
        }
    }
    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public SoundModel getItem(int i) {
        return models.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Replaces the list for every adapter instance at once, because getCount, getItem and getView
     * all read this static field.
     */
    public static void setModels(List<SoundModel> models){
        SoundsAdapter.models = models;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates only when the grid has no recycled row; a recycled row keeps its old views, so
        // every listener and state below is set again for position i.
        if(view == null){
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.sound_layout, viewGroup,false);
        }

        ImageView ivSound = view.findViewById(R.id.ivSound);
        ImageView ivPremium = view.findViewById(R.id.ivPremium);
        TextView tvSound = view.findViewById(R.id.tvSound);
        Slidr slVolume = view.findViewById(R.id.slVolume);

        // The listener captures position i, so it must be reattached on each bind, or a recycled
        // row would act on the sound it showed before.
        ivSound.setOnClickListener(v->{
            if (!models.get(i).getPremium()){
                if(models.get(i).getEnabled()){
                    // The flag and slider always change, but audio starts or stops only while
                    // global play is on; otherwise the play button in SoundsFragment starts
                    // enabled sounds later.
                    if(SoundsFragment.getPlay())
                        models.get(i).stop();
                    slVolume.setVisibility(View.INVISIBLE);
                    slVolume.setEnabled(false);
                    models.get(i).setEnabled(false);
                } else {
                    if(SoundsFragment.getPlay())
                        models.get(i).start();
                    slVolume.setVisibility(View.VISIBLE);
                    slVolume.setEnabled(true);
                    models.get(i).setEnabled(true);
                }
            } else {
                rewardedDialog((Activity)mContext);
            }
        });

        // Locked rows show the premium marker and the inactive background, and get no push-down
        // animation.
        if (models.get(i).getPremium()) {
            ivPremium.setVisibility(View.VISIBLE);
            ivSound.setBackground(mContext.getResources().getDrawable(R.drawable.sound_button_inactive));
        } else {
            ivPremium.setVisibility(View.INVISIBLE);
            ivSound.setBackground(mContext.getResources().getDrawable(R.drawable.sound_button));
            PushDownAnim.setPushDownAnimTo(ivSound);
        }

        ivSound.setImageResource(models.get(i).getIcon());
        tvSound.setText(models.get(i).getTitle());
        // Volume is kept on a 0 to 1 scale, and each slider change is written straight into the
        // model.
        slVolume.setMax(1);
        slVolume.setCurrentValue(models.get(i).getVolume());
        slVolume.setVisibility(models.get(i).getEnabled() ?   View.VISIBLE:View.INVISIBLE);
        slVolume.setEnabled(models.get(i).getEnabled());
        slVolume.setListener(new Slidr.Listener() {
            @Override
            public void valueChanged(Slidr slidr, float v) {
                models.get(i).setVolume(v);
            }

            @Override
            public void bubbleClicked(Slidr slidr) {
                
            }
        });
        return view;
    }

    /**
     * Requires activity to be a MainActivity, since the button casts it to reach waitDialog; the
     * reward dialog is dismissed as soon as the wait dialog is shown.
     */
    public static void rewardedDialog(Activity activity){
        LayoutInflater inflater = LayoutInflater.from(activity);
        View inf = inflater.inflate(R.layout.dialog_rewarded, null, false);
        Button btRewarded = inf.findViewById(R.id.btRewarded);

        PushDownAnim.setPushDownAnimTo(btRewarded);

        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(inf);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        btRewarded.setOnClickListener(v->{
            ((MainActivity)activity).waitDialog.show();
            dialog.dismiss();
        });
    }


    /**
     * Builds a fresh list of 17 sounds whose order sets the grid order; the first six pass an
     * extra false argument to SoundModel and the rest use the shorter constructor.
     */
    public static List<SoundModel> getModels(Activity activity){
        List<SoundModel> models = new ArrayList<>();
        models.add(new SoundModel(activity.getResources().getString(R.string.rain_on_leaves), R.drawable.ic_rainforrest, R.raw.rain_on_leaves, false, activity));
        models.add(new SoundModel(activity.getResources().getString(R.string.rain), R.drawable.ic_rain, R.raw.rain, false, activity));
        models.add(new SoundModel(activity.getResources().getString(R.string.thunder), R.drawable.ic_thunder, R.raw.thunder, false, activity));
        models.add(new SoundModel(activity.getResources().getString(R.string.rain_on_window), R.drawable.ic_rainonwindow, R.raw.rain_on_window, false, activity));
        models.add(new SoundModel(activity.getResources().getString(R.string.rain_on_roof), R.drawable.ic_rainonroof, R.raw.rain_on_roof, false, activity));
        models.add(new SoundModel(activity.getResources().getString(R.string.light_rain), R.drawable.ic_lightrain, R.raw.light_rain, false, activity));
        models.add(new SoundModel(activity.getResources().getString(R.string.wind), R.drawable.ic_wind, R.raw.wind, activity));
        models.add(new SoundModel(activity.getResources().getString(R.string.waves), R.drawable.ic_waves, R.raw.waves, activity));
        models.add(new SoundModel(activity.getResources().getString(R.string.river), R.drawable.ic_river, R.raw.river, activity));
        models.add(new SoundModel(activity.getResources().getString(R.string.fire), R.drawable.ic_fire, R.raw.fire, activity));
        models.add(new SoundModel(activity.getResources().getString(R.string.train), R.drawable.ic_train, R.raw.train, activity));
        models.add(new SoundModel(activity.getResources().getString(R.string.airplane), R.drawable.ic_airplane, R.raw.airplane, activity));
        models.add(new SoundModel(activity.getResources().getString(R.string.car), R.drawable.ic_driving, R.raw.driver, activity));
        models.add(new SoundModel(activity.getResources().getString(R.string.bird), R.drawable.ic_bird, R.raw.bird_sing_1, activity));
        models.add(new SoundModel(activity.getResources().getString(R.string.frog), R.drawable.ic_frog, R.raw.frog, activity));
        models.add(new SoundModel(activity.getResources().getString(R.string.owl), R.drawable.ic_owl, R.raw.owl, activity));
        models.add(new SoundModel(activity.getResources().getString(R.string.cicada), R.drawable.ic_cicada, R.raw.cicada, activity));
        return models;
    }

    /**
     * Matches by icon resource id: each current sound found in latest is enabled, takes the saved
     * volume and is unlocked, and every other sound is disabled. If latest holds only the rain
     * entry at 0.3, rain returns enabled at 0.3 and the other 16 are disabled. The same objects
     * come back in current order, entries of latest matching no icon are ignored, an empty latest
     * disables all, and the static field is not reassigned.
     */
    public static List<SoundModel> getModels(Activity activity, List<SoundModel> latest){
        List<SoundModel> currentModels = models == null ? getModels(activity) : models;
        List<SoundModel> merged = new ArrayList<>();
        for (SoundModel s : currentModels){
            boolean unmatched = true;
            for (SoundModel l : latest){
                if(s.getIcon() == l.getIcon()){
                    s.setEnabled(true);
                    s.setVolume(l.getVolume());
                    s.setPremium(false);
                    merged.add(s);
                    unmatched = false;
                    // The first match wins, so when latest has duplicate icons only the earlier
                    // entry's volume is used.
                    break;
                }
            }
            if(unmatched) {
                s.setEnabled(false);
                merged.add(s);
            }
        }
        return merged;
    }
}
