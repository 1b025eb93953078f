/*
 * Handles the overflow tap on a song row by opening a popup menu whose choice is processed by the
 * inner SongMenuItemListener. Each action reads the song at the captured position from the
 * adapter's list. Rename, delete and set-as each build a full-width dialog from a layout and pass
 * its buttons to separate listeners that receive the adapter, the dialog and the song, with
 * position also given to rename and delete. Share sends the file through a FileProvider URI to the
 * system chooser.
 */
package app.audio.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.sigmaappsolution.audiocompressor.CustomEditText;
import com.sigmaappsolution.audiocompressor.R;

import java.io.File;

public class SongItemClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    /**
     * Index into adapter.songs fixed when the listener is created; actions look up the song at
     * this index when a menu item is chosen.
     */
    public final int position;

    public SongItemClickListener(AlbumAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(adapter.context, view);
        popup.inflate(R.menu.song_extra_menu);
        popup.show();
        // Setting the listener after show still works, because menu item clicks arrive only later
        // from user taps.
        popup.setOnMenuItemClickListener(new SongMenuItemListener());
    }

    public class SongMenuItemListener implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            switch (menuItem.getItemId()) {

                case R.id.rename: {
                    Song song=adapter.songs.get(position);
                    Dialog dialog = new Dialog(adapter.context, R.style.NewDialog);
                    dialog.setContentView(R.layout.dialog_enter_file_name);
                    // Touches outside the dialog do not cancel it, so it closes only through its
                    // own controls or the back key.
                    dialog.setCanceledOnTouchOutside(false);
                    // Called after setContentView so the window spans the full width while its
                    // height wraps the content.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ImageView convertImage = (ImageView) dialog.findViewById(R.id.convert_image);
                    CustomEditText fileNameText = (CustomEditText) dialog.findViewById(R.id.filename_edittext);
                    ImageView cancelImage = (ImageView) dialog.findViewById(R.id.cancel_image);
                    TextView okText = (TextView) dialog.findViewById(R.id.ok_text);
                    TextView errorMessageText = (TextView) dialog.findViewById(R.id.error_message_text);
                    ((TextView) dialog.findViewById(R.id.all_done_text)).setText("Rename");
                    convertImage.setImageResource(R.mipmap.icon_save_file);
                    // The name field starts filled with the current title so the user edits it
                    // rather than retyping.
                    fileNameText.setText(song.title);
                    cancelImage.setOnClickListener(new DialogCancelListener(adapter, dialog));
                    // Reading the new name and showing any error are left to RenameClickListener,
                    // which gets the field, the error text view, the dialog, the song and the
                    // position.
                    okText.setOnClickListener(new RenameClickListener(adapter, fileNameText, errorMessageText, dialog, song, position));
                    dialog.show();

                    break;
                }
                case R.id.action_share: {
                   Song share_song=adapter.songs.get(position);
                   try {
                       // The literal action and extra keys are the values of Intent.ACTION_SEND,
                       // EXTRA_STREAM and EXTRA_TEXT.
                       Intent intent = new Intent("android.intent.action.SEND");
                       intent.setType("audio/*");
                       Context context = adapter.context;
                       File file = new File(share_song.path);
                       // The authority string must match a FileProvider declared for the app;
                       // otherwise getUriForFile throws IllegalArgumentException, which the catch
                       // below prints, and nothing is shared.
                       intent.putExtra("android.intent.extra.STREAM",
                               FileProvider.getUriForFile(context, "com.sigmaappsolution.audiocompressor.provider", file));
                       intent.putExtra("android.intent.extra.TEXT",
                               "Hey!Check Out Audio Compressor is size reducer allows you to compress your favorite audio & share it to Your Loved Ones....!!!"
                                       + " "
                                       + "https://play.google.com/store/apps/details?id=com.example.audiocompressor");
                       adapter.context.startActivity(Intent.createChooser(intent, "Share"));
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
                    break;
                }
                case R.id.action_delete: {
                    Song song_delete=adapter.songs.get(position);
                    Dialog dialog = new Dialog(adapter.context, R.style.NewDialog);
                    // The delete confirmation reuses the permission alert layout and relabels its
                    // title and OK text with the delete string.
                    dialog.setContentView(R.layout.dialog_permission_alert);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ((ImageView) dialog.findViewById(R.id.convert_image))
                            .setImageResource(R.mipmap.icon_delete_video);
                    TextView messageText = (TextView) dialog.findViewById(R.id.message_text);
                    TextView okText = (TextView) dialog.findViewById(R.id.ok_text);
                    okText.setAllCaps(true);
                    okText.setText(adapter.context.getResources().getString(R.string.delete));
                    ((ImageView) dialog.findViewById(R.id.cancel_image)).setOnClickListener(new DialogCloseListener(adapter, dialog));
                    // The message is the delete_alert string, a space, the song title and " ?".
                    messageText.setText(adapter.context.getResources().getString(R.string.delete_alert) + " " + song_delete.title + " ?");
                    ((TextView) dialog.findViewById(R.id.processname))
                            .setText(adapter.context.getResources().getString(R.string.delete));
                    // The actual deletion is left to DeleteClickListener, which gets the dialog,
                    // the song and its position.
                    okText.setOnClickListener(new DeleteClickListener(adapter, dialog, song_delete, position));
                    dialog.show();
                    break;
                }
                case R.id.set_as: {
                    Song dialog_song=adapter.songs.get(position);
                    Dialog dialog = new Dialog(adapter.context, R.style.NewDialog);
                    dialog.setContentView(R.layout.dialog_set_as);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ((ImageView) dialog.findViewById(R.id.cancel_image)).setOnClickListener(new DialogDismissListener(adapter, dialog));
                    TextView alarmText = (TextView) dialog.findViewById(R.id.set_as_alarmtone);
                    TextView notificationText = (TextView) dialog.findViewById(R.id.set_as_notificationtone);
                    ((TextView) dialog.findViewById(R.id.set_as_ringtone)).setOnClickListener(new SetRingtoneListener(adapter, dialog, dialog_song));
                    alarmText.setOnClickListener(new SetAlarmListener(adapter, dialog, dialog_song));
                    // The ringtone, alarm and notification options each get their own listener
                    // with the same dialog and song; NotificationToneListener closes the dialog
                    // before setting the sound.
                    notificationText.setOnClickListener(new NotificationToneListener(adapter, dialog, dialog_song));
                    dialog.show();
                    break;
                }
                default:
                    break;
            }

            // Returning false marks the click as not consumed, even though the chosen action has
            // already run above.
            return false;
        }
    }
}
