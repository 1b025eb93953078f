/*
 * Lists the audio files that live under the app folder, newest first, and handles the back key.
 * onCreate only binds the views. onResume queries the media store, builds Song objects, and
 * installs a fresh AlbumAdapter, so anything added, renamed or deleted shows up on return.
 * noDataLayout is static so code outside this activity can switch it. Back shows a rating dialog
 * while the "pref_app_rate" preference is on. sendFeedback and openStoreListing are static helpers
 * that take the activity.
 */
package com.sigmaappsolution.audiocompressor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.audio.ui.AlbumAdapter;
import app.audio.ui.AppUtils;
import app.audio.ui.PrefsManager;
import app.audio.ui.RateLaterListener;
import app.audio.ui.RateNeverListener;
import app.audio.ui.Song;

/**
 * The launcher: lists the compressed songs, those in the app's folder, newest first.
 */
public class MyAlbumActivity extends Activity {
    /**
     * Shown when the list is empty.
     */
    public static View noDataLayout;
    /**
     * Its layout manager is set once in onCreate; its adapter is replaced on every resume.
     */
    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        noDataLayout = findViewById(R.id.no_data_layout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Reads the media store again on each resume, so a song compressed meanwhile shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<Song> songs = new ArrayList<>();
        // The LIKE argument is the folder path plus the separator plus "%", so only files under
        // the app folder match. DATE_ADDED DESC puts the newest row first.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{AppUtils.appFolderPath + File.separator + "%"},
                MediaStore.Audio.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, and the no-data view then shows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if the provider lacks one of these columns, instead
                // of returning -1.
                songs.add(new Song(
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE))));
            }
            cursor.close();
        }
        // A new adapter on each resume means the rows always match the query just run.
        recyclerView.setAdapter(new AlbumAdapter(this, songs));
        // The empty view shows only when the query returned no rows.
        noDataLayout.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * While "pref_app_rate" is on, back asks for a rating first; Rate and Feedback turn it off.
     */
    @Override
    public void onBackPressed() {
        // The default of true means the dialog appears until something stores false under this
        // key.
        if (new PrefsManager(this).prefs.getBoolean("pref_app_rate", true)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.rate_title)
                    .setMessage(R.string.rate_message)
                    .setPositiveButton(R.string.rate, new RateNeverListener(this))
                    .setNeutralButton(R.string.feedback, new RateLaterListener(this))
                    .setNegativeButton(R.string.exit, (dialog, which) -> finish())
                    .show();
        } else {
            // With the preference off, back behaves as it normally does.
            super.onBackPressed();
        }
    }

    public static void sendFeedback(MyAlbumActivity activity) {
        // A mailto uri with no address, so the user picks the app and the recipient. The subject
        // is the app's name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.feedback)));
    }

    /**
     * The store app's page for this package, or the store's web page when no store app is there.
     */
    public static void openStoreListing(MyAlbumActivity activity) {
        try {
            // The market scheme opens the store app. Without it, startActivity throws
            // ActivityNotFoundException and the catch opens the web page instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
