/*
 * Closes the dialog it was given and asks AlbumAdapter.setAsSystemSound to make the song's file
 * the alarm sound; without the write-settings grant, the settings page opens instead.
 */
package app.audio.ui;

import android.app.Dialog;
import android.media.RingtoneManager;
import android.view.View;

public class SetAlarmListener implements View.OnClickListener{
    public final AlbumAdapter adapter;
    public final Dialog dialog;
    public final Song song;
    public SetAlarmListener(AlbumAdapter adapter, Dialog dialog, Song song) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.song = song;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AlbumAdapter.setAsSystemSound(adapter, RingtoneManager.TYPE_ALARM, this.song.path);
   }
}
