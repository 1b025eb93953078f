/*
 * Drives both compressor activities against the host's real ffmpeg, with Robolectric standing in
 * for the player, dialogs, toasts and the media store. share starts AudioCompressorActivity the
 * way a sharing app would and waits until the probe has set the bitrate bar. The tests then click
 * through the format list and the name dialog and check the extras of the started intent. Others
 * run AudioCompressorProgressActivity directly and check the output file, the media row and the
 * follow-up activity. Every test starts from Host.setUp, which must run before any file is written
 * under AppUtils.storageRootPath.
 */
package com.sigmaappsolution.audiocompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;

import app.audio.ui.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AudioCompressorActivityTest {
    private File input;

    /** A 5 s sine, encoded at 128 kb/s by the machine's ffmpeg. */
    @Before
    public void setUp() throws Exception {
        Host.setUp();
        input = new File(AppUtils.storageRootPath, "sine.mp3");
        // lavfi's sine source makes a 440 Hz tone lasting 5 s. waitFor() == 0 means ffmpeg exited
        // cleanly and the file is fully written before any test uses it.
        assertEquals(0, ffmpeg("-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=5", "-b:a", "128k", input.getPath()).waitFor());
        // This gives Robolectric's player a duration of 5000 ms and no preparation delay, so
        // prepare succeeds and the activity reads 5000 as the song duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(input.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    /**
     * Runs the ffmpeg on the PATH, not the linked one. stderr, where ffmpeg prints stream details,
     * is merged into stdout so the caller can read the bitrate line from one stream.
     */
    private static Process ffmpeg(String... arguments) throws Exception {
        String[] command = new String[arguments.length + 1];
        command[0] = "ffmpeg";
        System.arraycopy(arguments, 0, command, 1, arguments.length);
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    /** Runs the main looper until the condition holds, as ffmpeg's output arrives. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This waits at most 1000 times 20 ms, so 20 s. Each round idles the main looper so
        // callbacks posted from ffmpeg's thread run. The final assert fails the test if time runs
        // out.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private AudioCompressorActivity share(File file) throws InterruptedException {
        Intent send = new Intent(Intent.ACTION_SEND).setType("audio/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        AudioCompressorActivity activity = Robolectric.buildActivity(AudioCompressorActivity.class, send).setup().get();
        // 100 is SeekBar's default max, so any other max means the probe's bitrate has arrived.
        waitFor(() -> activity.rangeSeekBar.getMax() != 100);
        RecyclerView list = activity.findViewById(R.id.format_list);
        // Measuring and laying out the list makes the RecyclerView create its rows, which
        // findViewByPosition needs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static View format(AudioCompressorActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.format_list);
        // findViewByPosition returns null for a position that has no laid-out view.
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.item_title);
    }

    private static Dialog compress(AudioCompressorActivity activity) {
        activity.findViewById(R.id.compress_button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void setsUpACompressionOfASharedFile() throws Exception {
        AudioCompressorActivity activity = share(input);
        // A 128 kb/s input gives max 128, with half of it, 64, chosen.
        assertEquals(128, activity.rangeSeekBar.getMax());
        assertEquals(64, activity.rangeSeekBar.getProgress());
        assertEquals("64 kbps", ((TextView) activity.findViewById(R.id.bitrate_text)).getText().toString());
        // The input is an mp3, so the mp3 row, at position 0, is disabled.
        assertFalse(format(activity, 0).isEnabled());
        format(activity, 3).performClick();
        ((RecyclerView) activity.findViewById(R.id.format_list)).layout(0, 0, 1080, 1920);
        assertTrue(((RadioButton) format(activity, 3)).isChecked());

        Dialog dialog = compress(activity);
        dialog.getWindow().getDecorView().findViewById(R.id.cancel_image).performClick();
        assertFalse(dialog.isShowing());

        dialog = compress(activity);
        EditText name = dialog.getWindow().getDecorView().findViewById(R.id.filename_edittext);
        // The suggested name is the input's name without its extension, a space, eight digits, an
        // underscore and six digits.
        assertTrue(name.getText().toString().matches("sine \\d{8}_\\d{6}"));
        name.setText("");
        dialog.getWindow().getDecorView().findViewById(R.id.ok_text).performClick();
        // An empty name keeps the dialog open and starts nothing.
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Playback is started here so the next OK can be shown to stop it.
        activity.findViewById(R.id.play_pause).performClick();
        assertTrue(AudioCompressorActivity.mediaPlayer.isPlaying());
        name.setText("small");
        dialog.getWindow().getDecorView().findViewById(R.id.ok_text).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(AudioCompressorActivity.mediaPlayer.isPlaying());
        Intent progress = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioCompressorProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("small", progress.getStringExtra("file_name"));
        assertEquals(input.getPath(), progress.getStringExtra("input_file_path"));
        // 64 is the half-way default the probe set, since the bar was never moved.
        assertEquals(64, progress.getIntExtra("selected_bitrate", 0));
        assertEquals(5000, progress.getIntExtra("song_duration", 0));
        // "ogg" is index 3 in formats, the row clicked earlier.
        assertEquals("ogg", progress.getStringExtra("convert_extension_type"));
    }

    @Test
    public void withNoFormatPickedTheInputsOwnIsTakenAndWithNeitherTheUserIsAsked() throws Exception {
        AudioCompressorActivity activity = share(input);
        Dialog dialog = compress(activity);
        // No row was picked, so the mp3 input's own format is used.
        dialog.getWindow().getDecorView().findViewById(R.id.ok_text).performClick();
        assertEquals("mp3", shadowOf(activity).getNextStartedActivity().getStringExtra("convert_extension_type"));

        File wav = new File(AppUtils.storageRootPath, "tone.wav");
        // ffmpeg chooses the wav format from the output's extension.
        assertEquals(0, ffmpeg("-y", "-i", input.getPath(), wav.getPath()).waitFor());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        activity = share(wav);
        compress(activity);
        // The latest dialog is still the earlier one, which proves compress opened no new dialog
        // for the wav input.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.select_format),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void parseBitrateReadsOnlyABitrateLine() throws Exception {
        AudioCompressorActivity activity = share(input);
        // A stream line's "320 kb/s" has no "bitrate: " before it, so the max stays 128.
        AudioCompressorActivity.parseBitrate(activity, "Stream #0:0: Audio: mp3, 44100 Hz, mono, fltp, 320 kb/s");
        assertEquals(128, activity.rangeSeekBar.getMax());
        AudioCompressorActivity.parseBitrate(activity, "  Duration: 00:03:00.00, start: 0.000000, bitrate: 320 kb/s");
        assertEquals(320, activity.rangeSeekBar.getMax());
        // 320 kb/s gives max 320 and progress 160.
        assertEquals(160, activity.rangeSeekBar.getProgress());
    }

    private static Intent run(File in, String name) {
        // These are the extras AudioCompressorActivity would send for a 64 kbps mp3 of the 5000 ms
        // input.
        return new Intent().putExtra("file_name", name).putExtra("input_file_path", in.getPath())
                .putExtra("selected_bitrate", 64).putExtra("song_duration", 5000).putExtra("convert_extension_type", "mp3");
    }

    private static Cursor rows(AudioCompressorProgressActivity activity) {
        // This queries the whole store with no filter, and each test starts with an empty one.
        return activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
    }

    @Test
    public void compressesIntoTheAppFolderAndListsTheResult() throws Exception {
        AudioCompressorProgressActivity activity = Robolectric.buildActivity(
                AudioCompressorProgressActivity.class, run(input, "small")).setup().get();
        // The activity finishes in onFinish, so this waits out the whole ffmpeg run.
        waitFor(activity::isFinishing);
        File output = new File(AppUtils.appFolderPath, "small.mp3");
        assertTrue(output.exists());
        // Compressing from 128 to 64 kb/s must shrink the file.
        assertTrue(output.length() < input.length());
        Process probe = ffmpeg("-i", output.getPath());
        Matcher bitrate = AudioCompressorActivity.BITRATE.matcher(new String(probe.getInputStream().readAllBytes()));
        assertTrue(bitrate.find());
        // The delta of 2 allows for the small drift in the bitrate ffmpeg reports for the encoded
        // file.
        assertEquals(64, Integer.parseInt(bitrate.group(1)), 2);
        assertEquals("100 %", activity.percentText.getText().toString());
        try (Cursor cursor = rows(activity)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(output.getPath(), cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
        }
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAlbumActivity.class.getName(), album.getComponent().getClassName());
        // Starting MyAlbumActivity with that intent shows that its folder query finds the new row.
        MyAlbumActivity list = Robolectric.buildActivity(MyAlbumActivity.class, album).setup().get();
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aMissingInputEndsInTheFailureToast() throws Exception {
        AudioCompressorProgressActivity activity = Robolectric.buildActivity(
                AudioCompressorProgressActivity.class, run(new File(AppUtils.storageRootPath, "gone.mp3"), "lost")).setup().get();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.compress_failed),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        // A failed run must leave neither a file nor a media row.
        assertFalse(new File(AppUtils.appFolderPath, "lost.mp3").exists());
        try (Cursor cursor = rows(activity)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
