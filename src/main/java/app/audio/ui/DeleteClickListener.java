/*
 * Deletes one song when clicked. The dialog closes, the song's MediaStore row is queried by id,
 * the matching rows are removed from MediaStore, and the file named in the row's path column is
 * deleted. A media change notification follows. The song leaves the adapter's list only if a file
 * step completed; the list is then refreshed, and if it is empty the album screen's no-data layout
 * is shown.
 */
package app.audio.ui;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.sigmaappsolution.audiocompressor.MyAlbumActivity;

import java.io.File;

public class DeleteClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final Dialog dialog;
    public final Song song;
    public final int position;

    public DeleteClickListener(AlbumAdapter adapter, Dialog dialog, Song song, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.song = song;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Context context = adapter.context;
        boolean removeFromList = true;
        long[] songIds = {song.id};
        String[] projection = {"_id", "_data", "album_id"};
        // Builds the selection as an id list, so a single id 42 gives "_id IN (42)"; the query and
        // the delete both use the same string.
        StringBuilder selection = new StringBuilder("_id IN (");
        int i = 0;
        while (i < songIds.length) {
            selection.append(songIds[i]);
            if (i < songIds.length - 1) {
                selection.append(",");
            }
            ++i;
        }
        selection.append(")");
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection.toString(), null, null);
        deleteFiles:
        {
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    cursor.moveToNext();
                }
                // The MediaStore rows are removed before the files on disk, and the file paths are
                // then read from the cursor.
                context.getContentResolver().delete(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection.toString(), null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        // Column 1 is _data, the file path in the projection; a null path makes
                        // the File constructor throw, and the catch moves on to the next row.
                        new File(cursor.getString(1)).delete();
                        cursor.moveToNext();
                        // Leaves right after the first file is deleted, so the song is taken off the list.
                        cursor.close();
                        context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
                        break deleteFiles;
                    } catch (Exception ignored) {
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
            // Reached only when no file step completed: there was no cursor, no rows, or every row
            // threw. In that case the list stays unchanged.
            context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
            removeFromList = false;
        }
        if (removeFromList) {
            try {
                // Exceptions here, such as a position no longer in range, are swallowed.
                adapter.songs.remove(position);
                adapter.notifyDataSetChanged();
                if (adapter.songs.size() == 0) {
                    MyAlbumActivity.noDataLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
