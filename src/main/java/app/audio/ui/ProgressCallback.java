/*
 * Receives callbacks from an FFmpeg binary run started elsewhere and hands its log text to
 * AudioCompressorActivity.parseBitrate together with the stored activity.
 */
package app.audio.ui;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.sigmaappsolution.audiocompressor.AudioCompressorActivity;

/**
 * Messages from onProgress and onFailure both go to parseBitrate on the activity. The other
 * callbacks do nothing.
 */
public class ProgressCallback extends ExecuteBinaryResponseHandler {
    /**
     * Passed with each message so that the static parser acts on this activity.
     */
    public final AudioCompressorActivity activity;

    public ProgressCallback(AudioCompressorActivity activity){
        this.activity = activity;
    }

    @Override
    public void onStart() {}

    @Override
    public void onProgress(String logMessage) {
        AudioCompressorActivity.parseBitrate(this.activity, logMessage);
    }

    @Override
    public void onFailure(String logMessage) {
        // Failure output reaches the same parser, so the parser sees log text whether or not the
        // run succeeds.
        AudioCompressorActivity.parseBitrate(this.activity, logMessage);
    }

    @Override
    public void onFinish() {}

    @Override
    public void onSuccess(String output) {}
}
