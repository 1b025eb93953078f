/*
 * Moves the shared media player to the seek bar's progress, which seekTo reads as milliseconds,
 * but only for user drags.
 */
package app.audio.ui;

import android.widget.SeekBar;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public SeekBarListener(AlbumAdapter adapter) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code also arrives here with fromUser false, so it is ignored instead
        // of seeking.
        if (fromUser) {
            AlbumAdapter.mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
