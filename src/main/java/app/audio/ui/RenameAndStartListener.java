/*
 * Checks the output name typed in the compressor's dialog and starts compression. An empty name
 * shows the error label and keeps the dialog open. Otherwise the dialog closes and an Intent for
 * AudioCompressorProgressActivity is built, carrying the name, the input path and duration from
 * RingtoneUtils, the bitrate from the activity's range seek bar, and the format chosen by
 * position. The Intent is stored on the activity, then either an interstitial ad shows or the
 * progress screen starts at once.
 */
package app.audio.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sigmaappsolution.audiocompressor.AudioCompressorActivity;
import com.sigmaappsolution.audiocompressor.AudioCompressorProgressActivity;
import com.sigmaappsolution.audiocompressor.CustomEditText;

public class RenameAndStartListener implements View.OnClickListener {

    public final AudioCompressorActivity activity;
    public final CustomEditText nameInput;
    public final TextView nameError;
    public final Dialog dialog;
    public final int position;

    public RenameAndStartListener(AudioCompressorActivity activity, CustomEditText nameInput, TextView nameError,
                           Dialog dialog, int position) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.nameError = nameError;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {

        String inputName = nameInput.getText().toString();
        if (inputName.isEmpty()) {
            nameError.setVisibility(View.VISIBLE);
            // The error text is emptied as soon as the user edits the field.
            AppUtils.clearErrorOnTextChange(nameInput, nameError);
        } else {
            dialog.dismiss();

            this.activity.intent = new Intent(this.activity, AudioCompressorProgressActivity.class);

            this.activity.intent.putExtra("file_name", inputName);
            this.activity.intent.putExtra("input_file_path", RingtoneUtils.inputFilePath);
            // The seek bar's raw progress is sent as the bitrate value, with no conversion here.
            this.activity.intent.putExtra("selected_bitrate", this.activity.rangeSeekBar.getProgress());
            this.activity.intent.putExtra("song_duration", RingtoneUtils.songDuration);
            // position indexes the activity's formats array, so it must be within that array's
            // bounds.
            this.activity.intent.putExtra("convert_extension_type", this.activity.formats[position]);

            // If interstitialAd is non-null and isLoaded() returns true, show() is called, and the
            // intent stays stored on the activity. Otherwise the player stops before the progress
            // screen starts.
            if (this.activity.interstitialAd != null && this.activity.interstitialAd.isLoaded()) {
               this.activity.interstitialAd.show();
            } else {
                AudioCompressorActivity.stopPlayer();
                this.activity.startActivity(this.activity.intent);
            }
        }
    }
}
