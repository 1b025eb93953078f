package com.sigmaappsolution.audiocompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {

    @Before
    public void setUp() {
        Host.registerMediaStore();
    }

    private MyAlbumActivity start() {
        MyAlbumActivity activity = Robolectric.setupActivity(MyAlbumActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(MyAlbumActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void listsTheSongsOfTheAppFolder() throws Exception {
        Host.addSong("Morning", "morning.mp3", 3 * 1024 * 1024, 125_000);
        MyAlbumActivity activity = start();
        View row = row(activity, 0);
        assertEquals("Morning", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
        assertEquals("2:05", ((TextView) row.findViewById(R.id.duration)).getText().toString());
        assertEquals("3 MB", ((TextView) row.findViewById(R.id.video_size)).getText().toString());
        assertEquals("mp3", ((TextView) row.findViewById(R.id.formate_text)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.image_preview)).getDrawable());
        assertEquals(View.GONE, MyAlbumActivity.noDataLayout.getVisibility());
    }

    @Test
    public void anEmptyListShowsTheNoDataView() {
        MyAlbumActivity activity = start();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, MyAlbumActivity.noDataLayout.getVisibility());
    }
}
