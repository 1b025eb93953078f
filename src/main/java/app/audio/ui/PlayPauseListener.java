/*
 * Toggles the media player shared statically through AlbumAdapter between paused and playing and
 * swaps the shared button icon, so the icon always shows the action the next tap will take.
 */
package app.audio.ui;

import android.view.View;

import com.sigmaappsolution.audiocompressor.R;

public class PlayPauseListener implements View.OnClickListener {


    public PlayPauseListener(AlbumAdapter adapter) {


    }

    @Override
    public void onClick(View view) {

        if(AlbumAdapter.mediaPlayer.isPlaying()){
            AlbumAdapter.mediaPlayer.pause();
            AlbumAdapter.playPauseButton.setImageResource(R.drawable.icon_play);

        }else{
            AlbumAdapter.mediaPlayer.start();
            AlbumAdapter.playPauseButton.setImageResource(R.drawable.icon_pause);

        }


    }
}
