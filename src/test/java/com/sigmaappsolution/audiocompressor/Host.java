/*
 * Shared setup for the compressor tests: every test class calls setUp from its @Before before
 * touching storage or ffmpeg. addSong then makes fixture songs that MyAlbumActivity's folder query
 * picks up. Both rely on AppUtils' static paths, which setUp keeps pointing at the storage used
 * for the whole run.
 */
package com.sigmaappsolution.audiocompressor;

import android.content.ContentValues;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import app.audio.ui.AppUtils;

/**
 * The host's part of a run: the media store stand-in registered, the external storage kept where
 * AppUtils found it when it loaded (Robolectric gives each test a new one), the machine's ffmpeg in
 * the app's files folder, and a song file in the app's folder with its media row and the media info
 * that Robolectric's player needs.
 */
final class Host {

    static void setUp() throws IOException {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Pointing the new external storage back at AppUtils.storageRootPath keeps
        // AppUtils.appFolderPath valid for every test.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppUtils.storageRootPath));
        // The ffmpeg library runs the binary in the files folder, where on a device it copies its own.
        Path binary = RuntimeEnvironment.getApplication().getFilesDir().toPath().resolve("ffmpeg");
        // The link survives across tests, and createSymbolicLink would throw if the file already
        // existed, so it is made only once.
        if (Files.notExists(binary)) {
            Files.createSymbolicLink(binary, Paths.get("/usr/bin/ffmpeg"));
        }
    }

    /**
     * The file lands directly in the app folder, which matches the LIKE query MyAlbumActivity
     * runs.
     */
    static File addSong(String title, String fileName, long bytes, int durationMs) throws IOException {
        File file = new File(AppUtils.appFolderPath, fileName);
        file.getParentFile().mkdirs();
        // setLength gives the file exactly the given number of bytes, so the list can show a known
        // size. The content is not audio, which is why the player's media info is registered by
        // hand.
        try (RandomAccessFile data = new RandomAccessFile(file, "rw")) {
            data.setLength(bytes);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // The same duration goes into the row and the player info, so the list and the player
        // dialog agree.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file;
    }
}
