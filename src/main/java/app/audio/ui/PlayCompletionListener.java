package app.audio.ui;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.sigmaappsolution.audiocompressor.R;

/**
 * Sets the play icon on the given view when playback ends.
 */
public final class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ImageView thumbnail;

    public PlayCompletionListener(ImageView thumbnail){
        super();
        this.thumbnail = thumbnail;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.thumbnail.setImageResource(R.drawable.icon_play);
    }
}
