/*
 * Lists preset sound mixes in a grid or list, each with a title, picture and its own list of
 * SoundModel entries. The mix list is static and built only by the first constructor call, so
 * later adapters reuse it. Its strings are resolved then, and they keep the language active at
 * that first build. Tapping a mix either opens the rewarded dialog or loads the mix into
 * SoundsAdapter and refreshes the owning SoundsFragment. Each mix is built with true as its last
 * MixModel argument, and getView reads that flag through getPremium to choose the branch.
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

import androidx.fragment.app.Fragment;

import com.github.florent37.androidslidr.Slidr;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.List;

import calrovik.hightool.com.vibratorpro.R;
import calrovik.hightool.com.vibratorpro.fragment.SoundsFragment;
import calrovik.hightool.com.vibratorpro.model.MixModel;
import calrovik.hightool.com.vibratorpro.model.SoundModel;

public class MixAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Shared by every instance and never rebuilt once filled, so getCount and getItem see the same
     * nine mixes across fragments.
     */
    private static List<MixModel> models;
    private Fragment fragment;

    public MixAdapter(Fragment fragment) {
        this.fragment = fragment;
        // The hosting activity serves as context here and is cast to Activity in getView and its
        // click handler.
        mContext = fragment.getActivity();
        // The null check means only the first adapter pays for resolving strings and building the
        // nine sound lists.
        if (models == null) {
            models = new ArrayList<>();
            models.add(new MixModel(fragment.getActivity().getResources().getString(R.string.rain_and_thunder), R.drawable.rainthunder, getRainThunderMix(fragment.getActivity()), true));
            models.add(new MixModel(fragment.getActivity().getResources().getString(R.string.strong_breeze), R.drawable.breeze, getStrongBreezeMix(fragment.getActivity()), true));
            models.add(new MixModel(fragment.getActivity().getResources().getString(R.string.forest_rain), R.drawable.forestrain, getForestRainMix(fragment.getActivity()), true));
            models.add(new MixModel(fragment.getActivity().getResources().getString(R.string.night), R.drawable.night, getNightMix(fragment.getActivity()), true));
            models.add(new MixModel(fragment.getActivity().getResources().getString(R.string.camping), R.drawable.camping, getCampingMix(fragment.getActivity()), true));
            models.add(new MixModel(fragment.getActivity().getResources().getString(R.string.city_life), R.drawable.city, getCityLifeMix(fragment.getActivity()), true));
            models.add(new MixModel(fragment.getActivity().getResources().getString(R.string.flying_sky), R.drawable.flyingsky, getFlyingSkyMix(fragment.getActivity()), true));
            models.add(new MixModel(fragment.getActivity().getResources().getString(R.string.outside_rain), R.drawable.outsiderain, getOutsideRainMix(fragment.getActivity()), true));
            models.add(new MixModel(fragment.getActivity().getResources().getString(R.string.train), R.drawable.train, getTrainMix(fragment.getActivity()), true));

        }
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public MixModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id because the static list is never reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled, so every field below is rebound on each call rather than only on
        // first inflation.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sound_layout,
                    parent, false);
        }
        ImageView soundIcon = convertView.findViewById(R.id.ivSound);
        ImageView premiumIcon = convertView.findViewById(R.id.ivPremium);
        TextView soundTitle = convertView.findViewById(R.id.tvSound);
        Slidr volumeSlider = convertView.findViewById(R.id.slVolume);
        // The listener is replaced on each bind, so a recycled view always acts on its current
        // position.
        soundIcon.setOnClickListener(v -> {
            if (models.get(position).getPremium()) {
                // Flagged mixes stop here and only open the dialog; nothing is loaded.
                rewardedDialog((Activity) mContext);
            } else {
                ((SoundsFragment) fragment).stopAll();
                // Replaces SoundsAdapter's static list with entries derived from this mix's
                // SoundModel list, and onResume then lets the fragment rebind to it.
                SoundsAdapter.setModels(SoundsAdapter.getModels((Activity) mContext, models.get(position).getModels()));
                fragment.onResume();
            }
        });
        if (models.get(position).getPremium()) {
            // The push-down animation is attached only in the other branch, so flagged mixes get
            // no press feedback.
            premiumIcon.setVisibility(View.VISIBLE);
        } else {
            premiumIcon.setVisibility(View.INVISIBLE);
            PushDownAnim.setPushDownAnimTo(soundIcon);
        }
        soundIcon.setBackground(mContext.getResources().getDrawable(models.get(position).getIcon()));
        soundTitle.setText(models.get(position).getTitle());
        // Mix rows reuse the sound row layout but hide its slider, since a mix has no single level
        // to adjust.
        volumeSlider.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Static so it can be opened from any activity. The button only dismisses the dialog and
     * grants nothing in the shown code.
     */
    public static void rewardedDialog(Activity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rewarded, null, false);
        Button btRewarded = view.findViewById(R.id.btRewarded);
        PushDownAnim.setPushDownAnimTo(btRewarded);
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(view);
        // Set after create and before show so the first frame already has the transparent window
        // behind the custom layout.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        btRewarded.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
    }

    /**
     * Three sounds. Each SoundModel takes a title, an icon, a raw audio resource and a float; here
     * rain gets 0.8, thunder 0.9 and wind 0.4.
     */
    private static List<SoundModel> getRainThunderMix(Activity context) {
        List<SoundModel> models = new ArrayList<>();
        models.add(new SoundModel(context.getResources().getString(R.string.rain), R.drawable.ic_rain, R.raw.rain, 0.8f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.thunder), R.drawable.ic_thunder, R.raw.thunder, 0.9f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.wind), R.drawable.ic_wind, R.raw.wind, 0.4f, context));
        return models;
    }

    /**
     * Three sounds, with waves at the top value 1 and wind at 0.1.
     */
    private static List<SoundModel> getStrongBreezeMix(Activity context) {
        List<SoundModel> models = new ArrayList<>();
        models.add(new SoundModel(context.getResources().getString(R.string.thunder), R.drawable.ic_thunder, R.raw.thunder, 0.5f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.wind), R.drawable.ic_wind, R.raw.wind, 0.1f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.waves), R.drawable.ic_waves, R.raw.waves, 1f, context));
        return models;
    }

    /**
     * Four sounds. The bird entry plays the bird_sing_1 resource.
     */
    private static List<SoundModel> getForestRainMix(Activity context) {
        List<SoundModel> models = new ArrayList<>();
        models.add(new SoundModel(context.getResources().getString(R.string.rain_on_leaves), R.drawable.ic_rainforrest, R.raw.rain_on_leaves, 0.7f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.rain), R.drawable.ic_rain, R.raw.rain, 1f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.bird), R.drawable.ic_bird, R.raw.bird_sing_1, 0.5f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.owl), R.drawable.ic_owl, R.raw.owl, 0.5f, context));
        return models;
    }

    /**
     * Four sounds, with owl at 1 and wind and cicada both at 0.1.
     */
    private static List<SoundModel> getNightMix(Activity context) {
        List<SoundModel> models = new ArrayList<>();
        models.add(new SoundModel(context.getResources().getString(R.string.wind), R.drawable.ic_wind, R.raw.wind, 0.1f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.fire), R.drawable.ic_fire, R.raw.fire, 0.3f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.owl), R.drawable.ic_owl, R.raw.owl, 1f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.cicada), R.drawable.ic_cicada, R.raw.cicada, 0.1f, context));
        return models;
    }

    /**
     * Four sounds led by fire at 1, with river lowest at 0.2.
     */
    private static List<SoundModel> getCampingMix(Activity context) {
        List<SoundModel> models = new ArrayList<>();
        models.add(new SoundModel(context.getResources().getString(R.string.fire), R.drawable.ic_fire, R.raw.fire, 1f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.owl), R.drawable.ic_owl, R.raw.owl, 0.5f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.bird), R.drawable.ic_bird, R.raw.bird_sing_1, 0.5f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.river), R.drawable.ic_river, R.raw.river, 0.2f, context));
        return models;
    }

    /**
     * Four sounds. The car entry uses the driving icon and the driver resource, as in the other
     * mixes that include it.
     */
    private static List<SoundModel> getCityLifeMix(Activity context) {
        List<SoundModel> models = new ArrayList<>();
        models.add(new SoundModel(context.getResources().getString(R.string.rain_on_roof), R.drawable.ic_rainonroof, R.raw.rain_on_roof, 0.4f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.train), R.drawable.ic_train, R.raw.train, 0.5f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.airplane), R.drawable.ic_airplane, R.raw.airplane, 1f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.car), R.drawable.ic_driving, R.raw.driver, 0.5f, context));
        return models;
    }

    /**
     * Three sounds, with airplane at 1 over wind at 0.3 and car at 0.5.
     */
    private static List<SoundModel> getFlyingSkyMix(Activity context) {
        List<SoundModel> models = new ArrayList<>();
        models.add(new SoundModel(context.getResources().getString(R.string.wind), R.drawable.ic_wind, R.raw.wind, 0.3f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.airplane), R.drawable.ic_airplane, R.raw.airplane, 1f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.car), R.drawable.ic_driving, R.raw.driver, 0.5f, context));

        return models;
    }

    /**
     * Four sounds; rain on roof is highest at 1 and thunder lowest at 0.5.
     */
    private static List<SoundModel> getOutsideRainMix(Activity context) {
        List<SoundModel> models = new ArrayList<>();
        models.add(new SoundModel(context.getResources().getString(R.string.rain_on_leaves), R.drawable.ic_rainforrest, R.raw.rain_on_leaves, 0.7f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.thunder), R.drawable.ic_thunder, R.raw.thunder, 0.5f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.rain_on_roof), R.drawable.ic_rainonroof, R.raw.rain_on_roof, 1f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.car), R.drawable.ic_driving, R.raw.driver, 0.6f, context));
        return models;
    }

    /**
     * Four sounds led by train at 1, with wind at 0.1 and waves at 0.2.
     */
    private static List<SoundModel> getTrainMix(Activity context) {
        List<SoundModel> models = new ArrayList<>();
        models.add(new SoundModel(context.getResources().getString(R.string.wind), R.drawable.ic_wind, R.raw.wind, 0.1f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.waves), R.drawable.ic_waves, R.raw.waves, 0.2f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.train), R.drawable.ic_train, R.raw.train, 1f, context));
        models.add(new SoundModel(context.getResources().getString(R.string.car), R.drawable.ic_driving, R.raw.driver, 0.6f, context));
        return models;
    }
}
