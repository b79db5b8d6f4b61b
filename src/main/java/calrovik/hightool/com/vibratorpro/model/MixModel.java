/*
 * Holds a titled, icon-bearing group of SoundModel entries together with a premium flag that
 * callers can read and change after construction.
 */
package calrovik.hightool.com.vibratorpro.model;

import android.app.Activity;

import java.util.List;

public class MixModel {
    private Activity context;
    private String title;
    private int icon;
    private boolean premium;
    private List<SoundModel> models;

    /**
     * Leaves the sound list null and marks the mix premium, so getModels returns null for mixes
     * built this way.
     */
    public  MixModel(String title, int icon) {
        this.title = title;
        this.icon = icon;
        this.premium = true;
    }


    /**
     * Keeps the passed list reference as is, so later changes to that list show through getModels.
     */
    public MixModel(String title, int icon,List<SoundModel> models, boolean premium) {

        this.title = title;
        this.icon = icon;
        this.premium = premium;
        this.models = models;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }



    public boolean getPremium() {
        return premium;
    }

    public void setPremium(boolean value) {
        premium = value;
    }

    public List<SoundModel> getModels() {
        return models;
    }
}
