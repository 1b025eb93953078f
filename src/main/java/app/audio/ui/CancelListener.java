/*
 * Click handler that dismisses the dialog it was built with; it also holds the compressor activity
 * it was created for.
 */
package app.audio.ui;

import android.app.Dialog;
import android.view.View;

import com.sigmaappsolution.audiocompressor.AudioCompressorActivity;

public class CancelListener implements View.OnClickListener {
    public final AudioCompressorActivity activity;
    public final Dialog dialog;

    public CancelListener(AudioCompressorActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
