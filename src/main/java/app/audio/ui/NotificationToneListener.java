/*
 * Click handler for the notification option of a set-as dialog: it closes the dialog first, then
 * calls AlbumAdapter.setAsSystemSound with the notification type and the held song's file path.
 */
package app.audio.ui;

import android.app.Dialog;
import android.media.RingtoneManager;
import android.view.View;

public class NotificationToneListener implements View.OnClickListener {

    public final AlbumAdapter adapter;
    public final Dialog dialog;
    public final Song song;

        public NotificationToneListener(AlbumAdapter adapter,Dialog dialog,Song song) {

            this.adapter=adapter;
            this.dialog=dialog;
            this.song=song;
        }
        public void onClick(View v) {
            dialog.dismiss();
            AlbumAdapter.setAsSystemSound(adapter, RingtoneManager.TYPE_NOTIFICATION,song.path);
        }
}
