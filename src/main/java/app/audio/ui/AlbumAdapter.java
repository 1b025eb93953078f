/*
 * Binds a list of Song records to RecyclerView rows and holds the shared state of a single player
 * dialog. Each row shows album art loaded through Glide, the title, a formatted duration, the file
 * size and the extension. Each row also wires a menu listener and a cell listener, and the cell
 * listener opens the player. The playback state lives in static fields: one MediaPlayer, plus the
 * dialog's seek bar, time labels and play button. PlayClickListener fills these fields before it
 * calls playSongAt, so only one dialog is tracked at a time. updateProgress reposts itself on a
 * Handler every 10 ms to keep the labels and seek bar in step with the player.
 */
package app.audio.ui;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sigmaappsolution.audiocompressor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AlbumAdapter extends RecyclerView.Adapter {
    /**
     * Base URI for album art; onBindViewHolder appends an album id to it.
     */
    public static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
    public ArrayList<Song> songs;
    /**
     * Shared by every adapter instance; each constructor call replaces it with a new player.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Display size in pixels, recorded by the constructor; PlayClickListener scales dialog sizes
     * against a 1080×1920 reference using these values.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Path that playSongAt loads; PlayClickListener sets it before the dialog is built.
     */
    public static String audioPath;
    public static Dialog playerDialog;
    public Context context;
    /**
     * These views belong to the current player dialog and are assigned by PlayClickListener;
     * updateProgress writes to them, so they must be set before it first runs.
     */
    public static SeekBar seekBar;
    public static ImageView playPauseButton;
    public static TextView startTimeView;
    public static TextView endTimeView;

    /**
     * Posted by updateProgress so that it calls itself again, which gives a repeating progress
     * update.
     */
    public static Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            AlbumAdapter.updateProgress();
        }
    };
    /**
     * Created when the class is first loaded, so it runs its callbacks on the Looper of that
     * thread.
     */
    public static Handler handler = new Handler();

    /**
     * Looks up the row's views once from album_music_item, so each bind only sets their contents.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public LinearLayout menuLayout;
        public LinearLayout cellLayout;
        public TextView titleView;
        public TextView formatView;
        public TextView sizeView;
        public TextView durationView;

        public AlbumViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.image_preview);
            this.titleView = view.findViewById(R.id.file_name);
            this.durationView = view.findViewById(R.id.duration);
            this.sizeView = view.findViewById(R.id.video_size);
            this.formatView = view.findViewById(R.id.formate_text);
            this.cellLayout = view.findViewById(R.id.cell_layout);
            this.menuLayout = view.findViewById(R.id.menu_layout);
        }
    }

    /**
     * type is passed on as the RingtoneManager sound type: TYPE_RINGTONE, TYPE_NOTIFICATION or
     * TYPE_ALARM. From API 23, writing system settings needs a user grant. Without it, the system
     * settings page for this package opens and no sound is set, so the user has to tap again after
     * granting.
     */
    public static void setAsSystemSound(AlbumAdapter albumAdapter, int type, String path) {
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(albumAdapter.context)) {
            RingtoneUtils.setAsRingtone(albumAdapter.context, path, type);
            return;
        }
        try {
            // Opens the write-settings screen for this app; if starting it throws, the exception
            // is swallowed and nothing is set.
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            intent.setData(Uri.parse("package:" + albumAdapter.context.getPackageName()));
            // Required when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            albumAdapter.context.startActivity(intent);
        } catch (Exception unused) {
        }
    }

    /**
     * Resets the shared player, loads audioPath synchronously and sizes the seek bar to the track.
     * reset returns the player to its idle state so a new data source can be set. Removing the
     * pending callback ends the previous progress loop before updateProgress starts a new one. The
     * completion listener switches play_pause back to the play icon. The player is prepared here
     * but not started. If loading fails, the error is printed and the seek bar max is not set.
     */
    public static void playSongAt(final ImageView play_pause) {

        if (mediaPlayer != null) {
            mediaPlayer.reset();
            handler.removeCallbacks(progressRunnable);
        }
        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            MediaPlayer player = mediaPlayer;
            player.setVolume(1.0f, 1.0f);
            player.setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            play_pause.setImageResource(R.drawable.icon_play);
                        }
                    }
            );
            seekBar.setMax(mediaPlayer.getDuration());
            updateProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the duration and the position as mm:ss: minutes are whole minutes, and seconds are
     * the total seconds minus those minutes. For 125,400 ms that gives 2 minutes and 125 − 120 = 5
     * seconds, shown as 02:05. Minutes do not wrap at an hour, so 3,720,000 ms shows as 62:00. The
     * seek bar works in milliseconds, which matches the max that playSongAt set from getDuration.
     */
    public static void updateProgress() {
        int duration = mediaPlayer.getDuration();
        String durationText = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration), TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
        int position = mediaPlayer.getCurrentPosition();
        startTimeView.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(position), TimeUnit.MILLISECONDS.toSeconds(position) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(position))));
        endTimeView.setText(durationText);
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        handler.postDelayed(progressRunnable, 10L);
    }

    @Override
    public int getItemCount() {
        return this.songs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Uri uriWithAppendedId;
        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        long songId = this.songs.get(position).id;
        long albumId = this.songs.get(position).albumId;
        // A non-negative album id uses the shared album-art URI; otherwise the art is looked up
        // under the media item's own albumart path, built from the song id.
        if (albumId >= 0L) {
            uriWithAppendedId = ContentUris.withAppendedId(albumArtUri, albumId);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("content://media/external/audio/media/");
            sb.append(songId);
            sb.append("/albumart");
            uriWithAppendedId = Uri.parse(sb.toString());
        }
        // Loads the album art into the thumbnail, centre-cropped with a default placeholder.
        Glide.with(this.context).load(uriWithAppendedId).placeholder(R.mipmap.ic_default_artwork).centerCrop().into(holder.thumbnail);

        // Rows alternate shades: even positions are white and odd positions light grey.
        if ((position % 2) == 0) {
            holder.cellLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.cellLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
        // Appending to an empty builder turns a null title into the text "null" rather than
        // throwing.
        holder.titleView.setText(new StringBuilder("").append(this.songs.get(position).title).toString());
        TextView textView = holder.durationView;
        Context context = this.context;
        long durationInMillis = this.songs.get(position).duration;
        // Splits milliseconds into hours, minutes and seconds: 3,725,000 ms is 3,725 s, which
        // gives 1 hour, (3725 % 3600) / 60 = 2 minutes and 5 seconds. Tracks under an hour use the
        // short format string; both format strings receive all three values.
        long totalSeconds = durationInMillis / 1000;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = (totalSeconds % 3600) % 60;
        Resources resources = context.getResources();
        long hours = totalSeconds / 3600;
        String formatString = resources.getString(hours == 0 ? R.string.durationformatshort : R.string.durationformatlong);
        textView.setText(String.format(formatString, hours, minutes, seconds));
        // Sizes round to the nearest unit: 1,572,864 bytes is 1.5 MB and shows as 2 MB. Files
        // under 1 MB show in KB.
        float length = new File(this.songs.get(position).path).length();
        if (length < 1048576.0f) {
            holder.sizeView.setText(Math.round(length / 1024.0f) + " KB");
        } else {
            holder.sizeView.setText(Math.round(length / 1048576.0f) + " MB");
        }
        holder.formatView.setText(RingtoneUtils.getFileExtension(this.songs.get(position).path));
        // Both listeners capture the position at bind time; the notifyDataSetChanged calls made
        // after list edits rebind them with current indices.
        holder.menuLayout.setOnClickListener(new SongItemClickListener(this, position));
        holder.cellLayout.setOnClickListener(new PlayClickListener(this, position));
    }


    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view is inflated without attaching it, because the RecyclerView adds it itself.
        return new AlbumViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_music_item, viewGroup, false));
    }

    /**
     * Keeps a reference to the given list, so removals and replacements the listeners make through
     * songs show up in this adapter. Also records the screen size used for dialog scaling and
     * creates a fresh shared MediaPlayer.
     */
    public AlbumAdapter(Context context, ArrayList<Song> arrayList) {
        this.songs = arrayList;
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        mediaPlayer = new MediaPlayer();
    }
}
