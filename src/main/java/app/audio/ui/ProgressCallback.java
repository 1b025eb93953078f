package app.audio.ui;

import com.sigmaappsolution.audiocompressor.AudioCompressorActivity;

/**
 * Messages from b and c both go to parseBitrate on the activity. The other callbacks do nothing.
 */
public class ProgressCallback extends c.a.a.c_2 {
    public final AudioCompressorActivity activity;

    public ProgressCallback(AudioCompressorActivity activity){
        this.activity = activity;
    }

    @Override
    public void s() {}

    @Override
    public void b(String logMessage) {
        AudioCompressorActivity.parseBitrate(this.activity, logMessage);
    }

    @Override
    public void c(String logMessage) {
        AudioCompressorActivity.parseBitrate(this.activity, logMessage);
    }

    @Override
    public void a() {}

    @Override
    public void a(String statistics) {}
}
