/*
 * Closes the dialog it was given, then passes the song's path to AlbumAdapter.setAsSystemSound
 * with the ringtone type. Without the write-settings grant on API 23 and up, the settings page
 * opens and no ringtone is set.
 */
package app.audio.ui;

import android.app.Dialog;
import android.media.RingtoneManager;
import android.view.View;

public class SetRingtoneListener implements View.OnClickListener{
        public final AlbumAdapter adapter;
        public final Dialog dialog;
        public final Song song;
        public SetRingtoneListener(AlbumAdapter adapter, Dialog dialog, Song song) {
                this.adapter = adapter;
                this.dialog = dialog;
                this.song = song;
        }
        @Override
        public void onClick(View view) {
           dialog.dismiss();
           AlbumAdapter.setAsSystemSound(adapter, RingtoneManager.TYPE_RINGTONE, this.song.path);
      }
 }
