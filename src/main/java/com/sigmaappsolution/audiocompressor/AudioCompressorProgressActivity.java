/*
 * Runs the ffmpeg command that writes the output file and follows it to the end. onCreate reads
 * the intent extras, makes sure the app folder exists, builds the output file, and then executes
 * ffmpeg with a handler. The handler turns each progress line's time= into a percent of the
 * duration. On success it adds a media store row and opens MyAlbumActivity; on failure it shows a
 * toast. onFinish closes the activity either way. If ffmpeg is busy, the handler's failure and
 * finish steps are called by hand, so that path ends the same way.
 */
package com.sigmaappsolution.audiocompressor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.audio.ui.AppUtils;

/**
 * Runs the compression that AudioCompressorActivity set up: ffmpeg writes
 * {@code <app folder>/<file_name>.<convert_extension_type>} at selected_bitrate kbps, the percent
 * follows ffmpeg's time= against song_duration, and the result is added to the media store.
 */
public class AudioCompressorProgressActivity extends Activity {
    /**
     * Matches "time=00:01:02.50" as hours 0, minutes 1 and seconds 2.50. The seconds part may have
     * a fraction or not.
     */
    public static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    public ProgressBar progressBar;
    public TextView percentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_compressor_progress);
        progressBar = findViewById(R.id.progress_bar);
        percentText = findViewById(R.id.percent_text);
        Intent extras = getIntent();
        String name = extras.getStringExtra("file_name");
        String extension = extras.getStringExtra("convert_extension_type");
        // With no extra the duration is 0. The double division then gives Infinity, shown as 100,
        // for any nonzero time, and NaN, which casts to 0, for time 0.
        int duration = extras.getIntExtra("song_duration", 0);
        // ffmpeg writes only into an existing directory, so the folder is made first. mkdirs does
        // nothing if the folder is already there.
        new File(AppUtils.appFolderPath).mkdirs();
        File output = new File(AppUtils.appFolderPath, name + "." + extension);
        ExecuteBinaryResponseHandler handler = new ExecuteBinaryResponseHandler() {
            @Override
            public void onProgress(String line) {
                Matcher matcher = TIME.matcher(line);
                if (matcher.find()) {
                    // Worked example: 0 h, 1 min and 2.5 s give 62.5 s, or 62500 ms. Against a
                    // duration of 125000 ms, that shows 50.
                    double millis = (Integer.parseInt(matcher.group(1)) * 3600 + Integer.parseInt(matcher.group(2)) * 60
                            + Double.parseDouble(matcher.group(3))) * 1000;
                    // The min caps the percent, since ffmpeg's time can run past the duration
                    // reported for the input.
                    showPercent((int) Math.min(100, millis * 100 / duration));
                }
            }

            @Override
            public void onSuccess(String log) {
                // The last time= line can fall short of the full duration, so success sets 100
                // directly.
                showPercent(100);
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, output.getPath());
                values.put(MediaStore.MediaColumns.TITLE, name);
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, output.getName());
                // MimeTypeMap maps the bare extension, for example "mp3" to "audio/mpeg".
                values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
                // The duration stored is the input's, passed in; the output is not measured.
                values.put(MediaStore.Audio.Media.DURATION, duration);
                values.put(MediaStore.MediaColumns.SIZE, output.length());
                // This insert is what lets MyAlbumActivity's folder query find the new file.
                getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                startActivity(new Intent(AudioCompressorProgressActivity.this, MyAlbumActivity.class));
            }

            @Override
            public void onFailure(String log) {
                AppUtils.showToast(AudioCompressorProgressActivity.this, getString(R.string.compress_failed));
            }

            @Override
            public void onFinish() {
                // The library calls this after either success or failure, so the activity always
                // closes once ffmpeg ends.
                finish();
            }
        };
        try {
            // "-y" overwrites an existing file of the same name without asking. The bitrate extra
            // becomes an argument such as "64k".
            FFmpeg.getInstance(this).execute(new String[]{"-y", "-i", extras.getStringExtra("input_file_path"),
                    "-b:a", extras.getIntExtra("selected_bitrate", 0) + "k", output.getPath()}, handler);
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Calling the handler directly gives the busy case the same toast and finish as a
            // failed run.
            handler.onFailure(e.getMessage());
            handler.onFinish();
        }
    }

    /**
     * Sets both the bar and the text, for example "100 %" through R.string.percent.
     */
    public void showPercent(int percent) {
        progressBar.setProgress(percent);
        percentText.setText(getString(R.string.percent, percent));
    }
}
