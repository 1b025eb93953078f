/*
 * Holds shared static state for audio screens and two helpers. setAsRingtone finds the MediaStore
 * row whose data column equals the given path, adds the flag for the requested RingtoneManager
 * type, updates that row, and makes the row's content URI the system default for that type before
 * showing a success toast. getFileExtension is independent and only slices a path string.
 */
package app.audio.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.sigmaappsolution.audiocompressor.R;

import java.io.File;

public class RingtoneUtils {

    public static String songPath, inputFilePath;
    public static Typeface typeface;
    public static int songDuration;


    /**
     * Returns the text after the last dot; with no dot lastIndexOf gives -1, so "song" comes back
     * whole, while "a/b.mp3" yields "mp3".
     */
    public static String getFileExtension(String path) {
        if (path != null) {
            return path.substring(path.lastIndexOf(".") + 1, path.length());
        } else {
            return "";
        }
    }

    /**
     * context must be an Activity, because the toast at the end casts it.
     */
    public static void setAsRingtone(Context context,String path,int type) {



        if (path != null) {

            File oldFile = new File(path);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, oldFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.MediaColumns.SIZE, oldFile.length());


            Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);

            Cursor cursor = context.getContentResolver().query(uri, null,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
            // Column 0 of the first matching row is taken as the id; when no row matches, the
            // update and default change are skipped but the toast is still shown.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                String id = cursor.getString(0);
                // Only the flag matching type is added; any other type value updates just the
                // data, MIME type and size columns.
                if (type == RingtoneManager.TYPE_RINGTONE){
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                }
                if (type == RingtoneManager.TYPE_NOTIFICATION){
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                }
                if (type == RingtoneManager.TYPE_ALARM){
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);

                }
                context.getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{path});

                try {
                    // Long.valueOf throws for a non-numeric id and setting the default can fail;
                    // the catch prints either error and leaves the default unchanged while
                    // execution continues.
                    Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(id));
                    RingtoneManager.setActualDefaultRingtoneUri(context, type, newUri);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }


            AppUtils.showToast((Activity) context,context.getResources().getString(R.string.set_success));
        }


    }
}
