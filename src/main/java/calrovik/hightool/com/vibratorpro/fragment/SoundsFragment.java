/*
 * Hosts the sound grid and a play/pause button that drives playback for every enabled sound,
 * keeping the global play flag in a static field that SoundsAdapter reads before starting or
 * stopping a single sound. Each resume creates new adapters over the shared sound list, restarts
 * enabled sounds if play is on and reattaches listeners. The timer button stops and disables every
 * sound, and the mix button opens a dialog over MixAdapter.
 */
package calrovik.hightool.com.vibratorpro.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.thekhaeng.pushdownanim.PushDownAnim;

import calrovik.hightool.com.vibratorpro.R;
import calrovik.hightool.com.vibratorpro.adapter.MixAdapter;
import calrovik.hightool.com.vibratorpro.adapter.SoundsAdapter;
import calrovik.hightool.com.vibratorpro.model.SoundModel;

public class SoundsFragment extends Fragment {

    private GridView gvSounds;
    private ImageView ivPlay;
    private LinearLayout llTimer, llMix;

    /**
     * Static so that the flag survives view recreation and can be read by SoundsAdapter through
     * getPlay.
     */
    private static boolean play = false;

    private SoundsAdapter soundsAdapter;
    private MixAdapter mixAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sounds_layout, container, false);
        gvSounds = v.findViewById(R.id.gvSounds);
        ivPlay = v.findViewById(R.id.ivPlay);
        llTimer = v.findViewById(R.id.llTimer);
        llMix = v.findViewById(R.id.llMix);



        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // bind must run before setListeners, because the play listener iterates soundsAdapter,
        // which bind creates.
        bind(getView());
        setListeners();
    }

    private void setListeners(){
        ivPlay.setOnClickListener(v->{
            play = !play;
            if(!play)
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.rounded_play));
            else
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.rounded_pause));

            for(int i=0;i<soundsAdapter.getCount();i++){
                SoundModel model = soundsAdapter.getItem(i);
                // The else belongs to the inner if, so disabled sounds are left alone and only
                // enabled ones start or stop.
                if(model.getEnabled())
                    if(play)
                        model.start();
                    else
                        model.stop();
            }
        });

        llMix.setOnClickListener(v->{
            mixDialog();
        });

        llTimer.setOnClickListener(v->{
            stopAndDisable();
        });
    }

    private void mixDialog(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View inf = inflater.inflate(R.layout.dialog_mix, null, false);
        Button btOk = inf.findViewById(R.id.btOk);

        GridView gvMix = inf.findViewById(R.id.gvMix);
        gvMix.setAdapter(mixAdapter);
        PushDownAnim.setPushDownAnimTo(btOk);

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(inf);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        btOk.setOnClickListener(v->{
            dialog.dismiss();
        });
    }

    public static boolean getPlay(){
        return play;
    }

    private void bind(View v){
        soundsAdapter = new SoundsAdapter(getActivity());
        mixAdapter = new MixAdapter(this);

        gvSounds.setAdapter(soundsAdapter);
        // The adapter's models are the shared static list, so enabled flags from before the resume
        // carry over, and those sounds restart only if play was left on.
        startAll();
        PushDownAnim.setPushDownAnimTo(llTimer, ivPlay, llMix);
    }

    public void stopAndDisable(){
        if(soundsAdapter != null) {
            for (int i = 0; i < soundsAdapter.getCount(); i++){
                SoundModel model = soundsAdapter.getItem(i);
                model.stop();
                model.setEnabled(false);
            }

            // Refreshes the grid so that every slider hides to match the cleared flags; the play
            // flag keeps its value.
            soundsAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Stops playback but keeps the enabled flags, so startAll or the play button can restart the
     * same selection.
     */
    public void stopAll(){
        if(soundsAdapter != null) {
            for (int i = 0; i < soundsAdapter.getCount(); i++){
                SoundModel model = soundsAdapter.getItem(i);
                model.stop();
            }
        }
    }
    private void startAll(){
        if(soundsAdapter != null) {
            for (int i = 0; i < soundsAdapter.getCount(); i++){
                SoundModel model = soundsAdapter.getItem(i);
                if(model.getEnabled() && play)
                model.start();
            }
        }
    }
}
