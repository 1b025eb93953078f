/*
 * On dialog cancel, resets the shared media player and removes the pending progress callback from
 * the shared handler; with no player, nothing happens.
 */
package app.audio.ui;

import android.content.DialogInterface;

public class PlaybackCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {

        if(AlbumAdapter.mediaPlayer!=null) {
            AlbumAdapter.mediaPlayer.reset();
            AlbumAdapter.handler.removeCallbacks(AlbumAdapter.progressRunnable);
        }
    }


    public PlaybackCancelListener(AlbumAdapter adapter) {

    }

}
