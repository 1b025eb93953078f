package app.audio.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sigmaappsolution.audiocompressor.R;

/**
 * A row click stores the song path in AlbumAdapter.audioPath and opens the player dialog.
 */
public class PlayClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final int position;

    public PlayClickListener(AlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Must run before showPlayerDialog, because playSongAt reads audioPath, not the path
        // argument.
        AlbumAdapter.audioPath = adapter.songs.get(position).path;
        showPlayerDialog(adapter, adapter.songs.get(position).path);
    }

    /**
     * Sizes scale from a 1080x1920 reference with integer division. On a 720 px wide screen the
     * corner radius is 720*20/1080 = 13 px.
     */
    private void showPlayerDialog(AlbumAdapter adapter, String path) {
        try {
            AlbumAdapter.playerDialog = new Dialog(adapter.context);
            // A transparent background lets the rounded corners show. Feature 1 (no title) must be
            // requested before setContentView.
            AlbumAdapter.playerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            AlbumAdapter.playerDialog.requestWindowFeature(1);
            AlbumAdapter.playerDialog.setContentView(R.layout.dialog_play);
            GradientDrawable gradientDrawable = (GradientDrawable) ((RelativeLayout) AlbumAdapter.playerDialog.findViewById(R.id.mainlay)).getBackground().getCurrent();
            float[] fArr = new float[8];
            fArr[0] = (float) ((AlbumAdapter.screenWidth * 20) / 1080);
            fArr[1] = (float) ((AlbumAdapter.screenWidth * 20) / 1080);
            fArr[2] = (float) ((AlbumAdapter.screenWidth * 20) / 1080);
            fArr[3] = (float) ((AlbumAdapter.screenWidth * 20) / 1080);
            fArr[4] = (float) ((AlbumAdapter.screenWidth * 20) / 1080);
            fArr[5] = (float) ((AlbumAdapter.screenWidth * 20) / 1080);
            fArr[6] = (float) ((AlbumAdapter.screenWidth * 20) / 1080);
            fArr[7] = (float) ((AlbumAdapter.screenWidth * 20) / 1080);
            gradientDrawable.setCornerRadii(fArr);
            // These static views must be set before playSongAt, which calls updateProgress and
            // writes to them.
            AlbumAdapter.startTimeView = (TextView) AlbumAdapter.playerDialog.findViewById(R.id.start_time);
            AlbumAdapter.endTimeView = (TextView) AlbumAdapter.playerDialog.findViewById(R.id.end_time);
            AlbumAdapter.playPauseButton = (ImageView) AlbumAdapter.playerDialog.findViewById(R.id.play_pause);
            AlbumAdapter.seekBar = (SeekBar) AlbumAdapter.playerDialog.findViewById(R.id.player_seek);
            AlbumAdapter.playSongAt(AlbumAdapter.playPauseButton);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((AlbumAdapter.screenWidth * 80) / 1080, (AlbumAdapter.screenHeight * 80) / 1920);
            // 13 is CENTER_IN_PARENT.
            layoutParams.addRule(13);
            AlbumAdapter.playPauseButton.setLayoutParams(layoutParams);
            Bitmap decodeResource = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.icon_thumb);
            int i3 = (AlbumAdapter.screenWidth * decodeResource.getWidth()) / 1080;
            BitmapDrawable bitmapDrawable = new BitmapDrawable(adapter.context.getResources(), Bitmap.createScaledBitmap(decodeResource, i3, i3, true));
            new RelativeLayout.LayoutParams((AlbumAdapter.screenWidth * 282) / 1080, (AlbumAdapter.screenHeight * 85) / 1920).addRule(13);
            AlbumAdapter.seekBar.setThumb(bitmapDrawable);
            AlbumAdapter.playPauseButton.setOnClickListener(new PlayPauseListener(adapter));
            AlbumAdapter.seekBar.setOnSeekBarChangeListener(new SeekBarListener(adapter));
            // Runs the play/pause listener once, after the track has been prepared.
            AlbumAdapter.playPauseButton.performClick();
            AlbumAdapter.playerDialog.setOnCancelListener(new PlaybackCancelListener(adapter));
            AlbumAdapter.playerDialog.show();
        } catch (Exception e) {
            e.toString();
        }

    }
}
