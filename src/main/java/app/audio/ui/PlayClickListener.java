/*
 * Opens the player dialog for the clicked row. onClick stores the song's path in AlbumAdapter's
 * static audioPath. showPlayerDialog then builds the dialog, publishes its views into
 * AlbumAdapter's static fields, and has playSongAt load the file. Sizes are scaled from a
 * 1080×1920 reference to the screen size the adapter recorded. A programmatic click then runs
 * PlayPauseListener, while SeekBarListener and PlaybackCancelListener handle seeking and
 * cancelling.
 */
package app.audio.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sigmaappsolution.audiocompressor.R;

public class PlayClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final int position;

    public PlayClickListener(AlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // playSongAt reads audioPath, so it must hold this song's path before the dialog is built.
        AlbumAdapter.audioPath = adapter.songs.get(position).path;
        showPlayerDialog(adapter, adapter.songs.get(position).path);
    }

    private void showPlayerDialog(AlbumAdapter adapter, String path) {
        try {
            AlbumAdapter.playerDialog = new Dialog(adapter.context);
            // A transparent background lets the rounded corners show. The no-title feature must be
            // requested before setContentView.
            AlbumAdapter.playerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            AlbumAdapter.playerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            AlbumAdapter.playerDialog.setContentView(R.layout.dialog_play);
            // Casts the layout background to GradientDrawable, so mainlay's background must be a
            // shape drawable; any other type throws, and the catch abandons the dialog.
            GradientDrawable gradientDrawable = (GradientDrawable) AlbumAdapter.playerDialog.findViewById(R.id.mainlay).getBackground().getCurrent();
            // The eight values are x/y radius pairs for the four corners. A 20 px radius at 1080
            // width scales with screen width; on a screen 720 px wide the radius is 13 px, because
            // integer division drops the fraction.
            float[] radii = new float[8];
            radii[0] = (AlbumAdapter.screenWidth * 20) / 1080;
            radii[1] = (AlbumAdapter.screenWidth * 20) / 1080;
            radii[2] = (AlbumAdapter.screenWidth * 20) / 1080;
            radii[3] = (AlbumAdapter.screenWidth * 20) / 1080;
            radii[4] = (AlbumAdapter.screenWidth * 20) / 1080;
            radii[5] = (AlbumAdapter.screenWidth * 20) / 1080;
            radii[6] = (AlbumAdapter.screenWidth * 20) / 1080;
            radii[7] = (AlbumAdapter.screenWidth * 20) / 1080;
            gradientDrawable.setCornerRadii(radii);
            // Must be assigned before playSongAt, which sets the seek bar's max and starts
            // updateProgress writing to these labels.
            AlbumAdapter.startTimeView = (TextView) AlbumAdapter.playerDialog.findViewById(R.id.start_time);
            AlbumAdapter.endTimeView = (TextView) AlbumAdapter.playerDialog.findViewById(R.id.end_time);
            AlbumAdapter.playPauseButton = (ImageView) AlbumAdapter.playerDialog.findViewById(R.id.play_pause);
            AlbumAdapter.seekBar = (SeekBar) AlbumAdapter.playerDialog.findViewById(R.id.player_seek);
            AlbumAdapter.playSongAt(AlbumAdapter.playPauseButton);
            // The play button is 80 px square on the reference screen, with width and height
            // scaled separately; a 720×1280 screen gives 53×53.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((AlbumAdapter.screenWidth * 80) / 1080, (AlbumAdapter.screenHeight * 80) / 1920);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            AlbumAdapter.playPauseButton.setLayoutParams(layoutParams);
            Bitmap thumb = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.icon_thumb);
            // The bitmap's own width is the reference size; it is scaled by screen width and used
            // for both sides, so the thumb stays square.
            int thumbSize = (AlbumAdapter.screenWidth * thumb.getWidth()) / 1080;
            BitmapDrawable bitmapDrawable = new BitmapDrawable(adapter.context.getResources(), Bitmap.createScaledBitmap(thumb, thumbSize, thumbSize, true));
            AlbumAdapter.seekBar.setThumb(bitmapDrawable);
            // Listeners are attached after playSongAt has prepared the player; performClick then
            // runs the play/pause handler once as the dialog opens.
            AlbumAdapter.playPauseButton.setOnClickListener(new PlayPauseListener(adapter));
            AlbumAdapter.seekBar.setOnSeekBarChangeListener(new SeekBarListener(adapter));
            AlbumAdapter.playPauseButton.performClick();
            AlbumAdapter.playerDialog.setOnCancelListener(new PlaybackCancelListener(adapter));
            AlbumAdapter.playerDialog.show();
        } catch (Exception e) {
            // Any exception before show() leaves the dialog unshown.
            e.toString();
        }

    }
}
