/*
 * Wraps one raw sound resource with its playback state: a volume, an enabled flag, a premium flag,
 * and a MediaPlayer created only when start runs. The player stays null until then, so stop and
 * setVolume touch it only once playback has begun. A volume set before start is just stored, and
 * start applies it later.
 */
package calrovik.hightool.com.vibratorpro.model;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class SoundModel {
    private String title;
    private int icon;
    private int sound;
    private MediaPlayer player;
    private float volume;
    private boolean enable;
    private boolean premium;
    private Activity context;

    /**
     * Defaults to half volume, disabled and premium.
     */
    public SoundModel(String title, int icon, int sound, Activity context) {
        this.title = title;
        this.icon = icon;
        this.context = context;
        this.sound = sound;
        this.volume = 0.5f;
        this.enable = false;
        this.premium = true;
    }

    public SoundModel(String title, int icon, int sound, boolean premium, Activity context) {
        this.title = title;
        this.icon = icon;
        this.context = context;
        this.sound = sound;
        this.volume = 0.5f;
        this.enable = false;
        this.premium = premium;
    }

    /**
     * Unlike the other two constructors, this one takes the volume as given and marks the sound
     * enabled and not premium.
     */
    public SoundModel(String title, int icon, int sound, float volume, Activity context) {
        this.title = title;
        this.icon = icon;
        this.context = context;
        this.sound = sound;
        this.volume = volume;
        this.enable = true;
        this.premium = false;
    }

    /**
     * Each call releases the previous player and makes a new looping one from the stored volume,
     * applied to both channels.
     */
    public void start() {
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(context, sound);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(true);
        player.setVolume(volume, volume);
        player.start();
    }

    /**
     * Stops playback without releasing the player, so the next start call releases it and creates
     * a fresh one.
     */
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * The same value goes to both channels, so the left and right balance stays even.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public float getVolume() {
        return this.volume;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public void setEnabled(boolean value) {
        this.enable = value;
    }

    public boolean getEnabled() {
        return this.enable;
    }

    public boolean getPremium() {
        return premium;
    }

    public void setPremium(boolean value) {
        premium = value;
    }
}
