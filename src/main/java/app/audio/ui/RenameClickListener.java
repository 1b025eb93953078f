/*
 * Renames a song's title in MediaStore from a dialog. For a non-empty name it closes the dialog
 * and updates the TITLE column of the row whose _ID matches the song. If exactly one row changed,
 * it replaces the list entry with a copy of the Song carrying the new title and refreshes the
 * adapter. Only the title changes; the file on disk and its path stay as they were.
 */
package app.audio.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.sigmaappsolution.audiocompressor.CustomEditText;

public class RenameClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final CustomEditText nameInput;
    public final TextView nameError;
    public final Dialog dialog;
    public final Song song;
    public final int position;

    public RenameClickListener(AlbumAdapter adapter, CustomEditText nameInput, TextView nameError,
            Dialog dialog, Song song, int position) {
        this.adapter = adapter;
        this.nameInput = nameInput;
        this.nameError = nameError;
        this.dialog = dialog;
        this.song = song;
        this.position = position;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        String inputName = nameInput.getText().toString();
        // Empty input keeps the dialog open, shows nameError and clears its text once the user
        // types.
        if (inputName.isEmpty()) {
            nameError.setVisibility(View.VISIBLE);
            AppUtils.clearErrorOnTextChange(nameInput, nameError);
        } else {
            dialog.dismiss();
            ContentResolver resolver = adapter.context.getContentResolver();
            ContentValues values = new ContentValues();
            // The id is passed as a bound argument for the "=?" placeholder rather than being
            // spliced into the selection text.
            String[] args = {Long.toString(song.id)};
            values.put(MediaStore.Audio.Media.TITLE, inputName);
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String selection = MediaStore.Audio.Media._ID + " =? ";
            int result = resolver.update(uri, values, selection, args);
            // Any count other than 1, including 0 when no row matches, leaves the list unchanged.
            if (result == 1) {
                try {
                    // Every field is copied from the old Song except the title, in constructor
                    // order.
                    Song updatedSong = new Song(
                            song.id,
                            inputName,
                            song.artist,
                            song.album,
                            song.duration,
                            song.year,
                            song.dateAdded,
                            song.albumId,
                            song.path,
                            song.displayName,
                            song.mimeType
                    );
                    // set replaces the entry in place, so the row keeps its position; an
                    // out-of-range position throws and the exception is swallowed.
                    adapter.songs.set(position, updatedSong);
                    adapter.notifyDataSetChanged();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
