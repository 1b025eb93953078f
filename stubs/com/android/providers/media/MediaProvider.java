package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for Android's media store provider (authority "media"), which Robolectric lacks: audio
 * rows in one in-memory SQLite table, served at content://media/{external,internal}/audio/media[/id].
 * Both volumes share the table, since Robolectric has no storage volumes to tell them apart and
 * MediaStore names the internal one for every path there. A null projection gives _id first. The host (tests, runs) registers it with
 * Robolectric.setupContentProvider; the app's manifest does not declare it.
 */
public class MediaProvider extends ContentProvider {
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " title TEXT, _display_name TEXT, mime_type TEXT, duration INTEGER, _size INTEGER,"
                + " artist TEXT, album TEXT, album_id INTEGER, year INTEGER,"
                + " date_added INTEGER DEFAULT (strftime('%s', 'now')),"
                + " is_ringtone INTEGER, is_alarm INTEGER, is_notification INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().size() > 3) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = " + ContentUris.parseId(uri));
        }
        return database.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database.insert("audio", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The uri and any row id in it are ignored, so only the selection picks the rows, unlike
        // Android's media provider, which limits an item URI to that row.
        return database.update("audio", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The uri is ignored here too, so a null selection empties the whole table even when an
        // item URI is given.
        return database.delete("audio", selection, selectionArgs);
    }
}
