/*
 * Completion callback that switches the given image back to the play icon when a MediaPlayer
 * finishes its track, matching the inline listener in AlbumAdapter.playSongAt.
 */
package app.audio.ui;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.sigmaappsolution.audiocompressor.R;

public final class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ImageView playPauseImage;

    public PlayCompletionListener(ImageView playPauseImage){
        super();
        this.playPauseImage = playPauseImage;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.playPauseImage.setImageResource(R.drawable.icon_play);
    }
}
