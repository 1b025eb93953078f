/*
 * Sets up a compression of an audio file that another app shares through ACTION_SEND. onCreate
 * resolves the EXTRA_STREAM uri to a file path and prepares a preview MediaPlayer on it. It then
 * shows the fixed format list and starts an ffmpeg probe of the input; the probe's output goes to
 * ProgressCallback along with this activity, and parseBitrate is what turns such output into the
 * bar's range and half-way default. compress picks a format index and opens the name dialog, and
 * the dialog's OK handler carries on from there. The player and its button are static so that
 * stopPlayer works without an instance.
 */
package com.sigmaappsolution.audiocompressor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.audio.ui.AppUtils;
import app.audio.ui.CancelListener;
import app.audio.ui.FormatTypeAdapter;
import app.audio.ui.PlayCompletionListener;
import app.audio.ui.ProgressCallback;
import app.audio.ui.RenameAndStartListener;
import app.audio.ui.RingtoneUtils;

/**
 * Compress setup for an audio file shared to the app: preview, bitrate and output format, then the
 * output name. The input's path goes to RingtoneUtils.inputFilePath and its duration in ms to
 * RingtoneUtils.songDuration, where RenameAndStartListener reads them.
 */
public class AudioCompressorActivity extends Activity {
    /**
     * Group 1 is the number in text such as "bitrate: 128 kb/s". The "bitrate: " prefix keeps it
     * from matching a stream line's bare "320 kb/s".
     */
    public static final Pattern BITRATE = Pattern.compile("bitrate: (\\d+) kb/s");
    /**
     * The preview player and its button, shared like AlbumAdapter's player.
     */
    public static MediaPlayer mediaPlayer;
    public static ImageView playPauseImage;
    /**
     * Output bitrate in kbps.
     */
    public SeekBar rangeSeekBar;
    /**
     * Shows the bar's value through R.string.bitrate, for example "64 kbps" when progress is 64.
     */
    public TextView bitrateText;
    /**
     * The index into this array is the format position handed on by compress, and compress's
     * fallback looks a format up here by indexOf, so the order matters.
     */
    public String[] formats = {"mp3", "m4a", "aac", "ogg"};
    public FormatTypeAdapter formatTypeAdapter;
    public Intent intent;
    public InterstitialAd interstitialAd = new InterstitialAd();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_compressor);
        // There is no null check, so the activity must be started with an EXTRA_STREAM uri.
        Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        // For a file uri, the uri's path is already the file path.
        RingtoneUtils.inputFilePath = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            // A content uri's path is not a file path ffmpeg can open, so the DATA column of the
            // first row replaces it. The try-with-resources closes the cursor.
            try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                cursor.moveToFirst();
                RingtoneUtils.inputFilePath = cursor.getString(0);
            }
        }

        playPauseImage = findViewById(R.id.play_pause);
        // Each create makes a new player and overwrites the static one that stopPlayer and the
        // button use.
        mediaPlayer = new MediaPlayer();
        // If setDataSource or prepare fails, the exception is only printed: songDuration is left
        // unassigned and the player stays unprepared.
        try {
            mediaPlayer.setDataSource(RingtoneUtils.inputFilePath);
            mediaPlayer.prepare();
            RingtoneUtils.songDuration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnCompletionListener(new PlayCompletionListener(playPauseImage));
        // The one button toggles playback: it pauses through stopPlayer while playing and starts
        // otherwise, and it switches its icon to match.
        playPauseImage.setOnClickListener(view -> {
            if (mediaPlayer.isPlaying()) {
                stopPlayer();
            } else {
                mediaPlayer.start();
                playPauseImage.setImageResource(R.drawable.icon_pause);
            }
        });

        bitrateText = findViewById(R.id.bitrate_text);
        rangeSeekBar = findViewById(R.id.range_seekbar);
        rangeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is the bitrate in kbps, since parseBitrate sets the bar's max to the
                // input's kbps.
                bitrateText.setText(getString(R.string.bitrate, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        RecyclerView formatList = findViewById(R.id.format_list);
        formatList.setLayoutManager(new LinearLayoutManager(this));
        // The input's extension goes to the adapter along with the list, so the adapter can treat
        // the input's own format apart from the others. For an mp3 input, the mp3 row is disabled.
        formatTypeAdapter = new FormatTypeAdapter(this, formats, RingtoneUtils.getFileExtension(RingtoneUtils.inputFilePath));
        formatList.setAdapter(formatTypeAdapter);
        findViewById(R.id.compress_button).setOnClickListener(view -> compress());

        // ffmpeg with an input and no output prints the input's details, bitrate among them, and fails.
        try {
            // FFmpeg runs one command at a time. If a command is already running, this probe is
            // skipped and the bar keeps the range it had from the layout.
            FFmpeg.getInstance(this).execute(new String[]{"-i", RingtoneUtils.inputFilePath}, new ProgressCallback(this));
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the bitrate bar to the input's bitrate, from ffmpeg's "bitrate: N kb/s", with half of it
     * chosen. Text without it changes nothing.
     */
    public static void parseBitrate(AudioCompressorActivity activity, String text) {
        // find() scans the whole text, so a log chunk that holds the bitrate line anywhere in it
        // still matches.
        Matcher matcher = BITRATE.matcher(text);
        if (matcher.find()) {
            // For example, "bitrate: 128 kb/s" sets max 128 and progress 64. An odd value rounds
            // down, so 129 gives 64.
            int bitrate = Integer.parseInt(matcher.group(1));
            activity.rangeSeekBar.setMax(bitrate);
            activity.rangeSeekBar.setProgress(bitrate / 2);
        }
    }

    /**
     * pause keeps the position, so the next start resumes from there. The icon changes only when
     * playback was actually running.
     */
    public static void stopPlayer() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playPauseImage.setImageResource(R.drawable.icon_play);
        }
    }

    /**
     * Compresses to the picked format, else to the input's own; asks for a name first.
     */
    public void compress() {
        // selectedPosition is -1 when the user has picked no row.
        int position = formatTypeAdapter.selectedPosition;
        if (position == -1) {
            // The fallback looks the adapter's selectedItem up in formats. An mp3 input with no
            // pick gives 0, and an item not in the list, such as a wav input's own format, gives
            // -1.
            position = Arrays.asList(formats).indexOf(formatTypeAdapter.selectedItem);
        }
        // With neither a pick nor a known input format, only the toast shows and no dialog opens.
        if (position == -1) {
            AppUtils.showToast(this, getString(R.string.select_format));
            return;
        }
        Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.setContentView(R.layout.dialog_enter_file_name);
        // Only the cancel icon or OK can close the dialog; a tap outside it does nothing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CustomEditText fileNameText = dialog.findViewById(R.id.filename_edittext);
        TextView errorMessageText = dialog.findViewById(R.id.error_message_text);
        // The regex strips only the last extension: "sine.mp3" becomes "sine", "a.b.mp3" becomes
        // "a.b", and a name with no dot stays as it is. timestampedName then adds a date and time
        // stamp.
        fileNameText.setText(AppUtils.timestampedName(new File(RingtoneUtils.inputFilePath).getName().replaceFirst("\\.[^.]*$", "")));
        dialog.findViewById(R.id.cancel_image).setOnClickListener(new CancelListener(this, dialog));
        // The resolved position goes to the listener, which turns it into the output format.
        dialog.findViewById(R.id.ok_text).setOnClickListener(new RenameAndStartListener(this, fileNameText, errorMessageText, dialog, position));
        dialog.show();
    }
}
