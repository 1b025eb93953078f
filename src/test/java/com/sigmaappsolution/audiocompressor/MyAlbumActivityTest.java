/*
 * Drives MyAlbumActivity with fixture songs from Host.addSong. The tests work through
 * AlbumAdapter's rows, the row popup menu and the dialogs it opens, checking the shown text, the
 * media store rows, the intents started and the static player state. The last test follows the
 * back-key rating flow through PrefsManager's shared instance.
 */
package com.sigmaappsolution.audiocompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.audio.ui.AlbumAdapter;
import app.audio.ui.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    private static MyAlbumActivity start() {
        // setupActivity runs create, start and resume, so the list is already loaded; the idle
        // then runs any work posted during setup.
        MyAlbumActivity activity = Robolectric.setupActivity(MyAlbumActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(MyAlbumActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        // Layout runs again on each call because rename and delete can replace the adapter, and
        // only laid-out rows can be found.
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the row's menu and picks the item, as a user's tap would; returns the dialog it opens. */
    private static Dialog pick(MyAlbumActivity activity, int itemId) {
        row(activity, 0).findViewById(R.id.menu_layout).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The shadow popup is never shown, so the menu listener is called directly with the real
        // menu item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        return ShadowDialog.getLatestDialog();
    }

    private static Cursor songRow(MyAlbumActivity activity) {
        // This reads the first row of the whole store, which is the fixture song when a test adds
        // only one. The caller closes the cursor.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void listsTheSongsOfTheAppFolder() throws Exception {
        Host.addSong("Morning", "morning.mp3", 3 * 1024 * 1024, 125_000);
        MyAlbumActivity activity = start();
        View row = row(activity, 0);
        assertEquals("Morning", text(row, R.id.file_name));
        // 125000 ms is 125 s, shown as 2:05.
        assertEquals("2:05", text(row, R.id.duration));
        // 3 × 1024 × 1024 bytes shows as 3 MB.
        assertEquals("3 MB", text(row, R.id.video_size));
        assertEquals("mp3", text(row, R.id.formate_text));
        assertNotNull(((ImageView) row.findViewById(R.id.image_preview)).getDrawable());
        assertEquals(View.GONE, MyAlbumActivity.noDataLayout.getVisibility());
    }

    @Test
    public void anEmptyListShowsTheNoDataView() {
        MyAlbumActivity activity = start();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, MyAlbumActivity.noDataLayout.getVisibility());
    }

    @Test
    public void rowsShowLongDurationsAndSizesInKilobytes() throws Exception {
        Host.addSong("Long", "long.m4a", 512 * 1024, 3_725_000);
        MyAlbumActivity activity = start();
        // 3725000 ms is 1 h, 2 min and 5 s, so hours appear once the length passes an hour.
        assertEquals("1:02:05", text(row(activity, 0), R.id.duration));
        // 512 × 1024 bytes is under 1 MB, so the size is shown in KB.
        assertEquals("512 KB", text(row(activity, 0), R.id.video_size));
    }

    @Test
    public void playsASongInThePlayerDialog() throws Exception {
        Host.addSong("Morning", "morning.mp3", 2048, 125_000);
        MyAlbumActivity activity = start();
        row(activity, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's end time is 02:05, with two-digit minutes, unlike the row's 2:05.
        assertEquals("02:05", text(dialog.getWindow().getDecorView(), R.id.end_time));
        assertEquals(125_000, AlbumAdapter.seekBar.getMax());
        assertTrue(AlbumAdapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.icon_pause, shadowOf(AlbumAdapter.playPauseButton.getDrawable()).getCreatedFromResId());

        AlbumAdapter.playPauseButton.performClick();
        assertFalse(AlbumAdapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.icon_play, shadowOf(AlbumAdapter.playPauseButton.getDrawable()).getCreatedFromResId());

        SeekBar seekBar = AlbumAdapter.seekBar;
        // The seek bar's listener is called with fromUser true, as a user's drag would call it,
        // and then the looper runs the posted work.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60_000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60_000, AlbumAdapter.mediaPlayer.getCurrentPosition());

        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the dialog must reset the player to IDLE and remove the pending progress
        // update.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(AlbumAdapter.mediaPlayer).getState());
        assertFalse(AlbumAdapter.handler.hasCallbacks(AlbumAdapter.progressRunnable));
    }

    @Test
    public void renamesASongsTitle() throws Exception {
        Host.addSong("Morning", "morning.mp3", 2048, 125_000);
        MyAlbumActivity activity = start();
        Dialog dialog = pick(activity, R.id.rename);
        View content = dialog.getWindow().getDecorView();
        EditText name = content.findViewById(R.id.filename_edittext);
        assertEquals("Morning", name.getText().toString());

        name.setText("");
        content.findViewById(R.id.ok_text).performClick();
        // An empty name keeps the dialog open and shows the error text.
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, content.findViewById(R.id.error_message_text).getVisibility());

        name.setText("Evening");
        content.findViewById(R.id.ok_text).performClick();
        assertFalse(dialog.isShowing());
        // The new title must be written to the media store, not only to the row's view.
        try (Cursor cursor = songRow(activity)) {
            assertEquals("Evening", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
        }
        assertEquals("Evening", text(row(activity, 0), R.id.file_name));

        dialog = pick(activity, R.id.rename);
        content = dialog.getWindow().getDecorView();
        ((EditText) content.findViewById(R.id.filename_edittext)).setText("Night");
        content.findViewById(R.id.cancel_image).performClick();
        assertFalse(dialog.isShowing());
        // Cancel discards "Night", so the title stays "Evening".
        assertEquals("Evening", text(row(activity, 0), R.id.file_name));
    }

    @Test
    public void sharesASongThroughTheFileProvider() throws Exception {
        File file = Host.addSong("Morning", "morning.mp3", 2048, 125_000);
        MyAlbumActivity activity = start();
        pick(activity, R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a FileProvider uri under the package's ".provider" authority, not a file
        // uri.
        assertEquals("com.sigmaappsolution.audiocompressor.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/" + file.getName()));
    }

    @Test
    public void deletesASongAfterConfirming() throws Exception {
        File file = Host.addSong("Morning", "morning.mp3", 2048, 125_000);
        MyAlbumActivity activity = start();
        Dialog dialog = pick(activity, R.id.action_delete);
        // Cancel must leave both the file and its row in place.
        dialog.getWindow().getDecorView().findViewById(R.id.cancel_image).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(file.exists());

        dialog = pick(activity, R.id.action_delete);
        dialog.getWindow().getDecorView().findViewById(R.id.ok_text).performClick();
        assertFalse(file.exists());
        try (Cursor cursor = songRow(activity)) {
            assertEquals(0, cursor.getCount());
        }
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Deleting the only song empties the list, so the static no-data view shows.
        assertEquals(View.VISIBLE, MyAlbumActivity.noDataLayout.getVisibility());
    }

    @Test
    public void setsASongAsRingtoneAlarmAndNotification() throws Exception {
        Host.addSong("Morning", "morning.mp3", 2048, 125_000);
        MyAlbumActivity activity = start();
        int[] items = {R.id.set_as_ringtone, R.id.set_as_alarmtone, R.id.set_as_notificationtone};
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_NOTIFICATION};
        for (int i = 0; i < items.length; i++) {
            // Resetting the toasts means the toast checked below comes from this round's click.
            ShadowToast.reset();
            // Each set-as item must set the matching flag column to 1 and show the success toast.
            pick(activity, R.id.set_as).getWindow().getDecorView().findViewById(items[i]).performClick();
            try (Cursor cursor = songRow(activity)) {
                assertEquals(1, cursor.getInt(cursor.getColumnIndexOrThrow(flags[i])));
            }
            assertEquals(activity.getString(R.string.set_success), text(ShadowToast.getLatestToast().getView(), R.id.text));
        }
    }

    @Test
    public void withoutTheWriteSettingsGrantTheSettingsPageOpens() throws Exception {
        Host.addSong("Morning", "morning.mp3", 2048, 125_000);
        MyAlbumActivity activity = start();
        // Putting the write-settings app op in the errored state makes the app act as if the user
        // never granted it.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        pick(activity, R.id.set_as).getWindow().getDecorView().findViewById(R.id.set_as_ringtone).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
        try (Cursor cursor = songRow(activity)) {
            // Without the grant, the flag stays null: the settings page opens and nothing is
            // written.
            assertTrue(cursor.isNull(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)));
        }
    }

    @Test
    public void backAsksForARatingUntilRatedOrFeedbackGiven() {
        // Clearing the static instance makes PrefsManager start fresh, so the earlier tests' value
        // doesn't carry over and the default of true applies.
        PrefsManager.instance = null;
        MyAlbumActivity activity = start();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is a chooser, and the mailto intent sits inside it as EXTRA_INTENT.
        Intent feedback = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", feedback.getData().getScheme());
        assertFalse(PrefsManager.instance.prefs.getBoolean("pref_app_rate", true));

        // Turning the preference back on lets the same activity show the dialog a second time.
        PrefsManager.instance.prefs.edit().putBoolean("pref_app_rate", true).commit();
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric resolves the market uri without throwing, so the web fallback is not used.
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(PrefsManager.instance.prefs.getBoolean("pref_app_rate", true));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // With the preference off, back takes the default path and finishes the activity without
        // starting anything.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
