/*
 * Exercises the PIXABAY tab of SelectionScreen by waiting for its grid to fill, reading the listed
 * picture ids, searching through the tab's own field, and tapping a result to download a clip. A
 * new search sets the adapter to null until its result arrives. Repeating a query that only
 * differs in spacing and case keeps the current adapter object. A download shows a progress
 * dialog, writes the clip to one fixed path on external storage, and only then starts MainActivity
 * with that path. A failed write shows a toast and starts nothing.
 */
package com.renrezo.glitch_special_filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;
import com.renrezo.stubs.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Job 3: the PIXABAY tab searches the video search stand-in and a tap downloads a video into the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class VideoListFragmentTest {

    @Before
    public void emptyDevice() {
        Device.install();
    }

    /** A user's tap on the row at this adapter position. */
    private static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The row's centre in the list's coordinates, since getLeft and getTop are relative to the
        // RecyclerView that receives the events.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down by 50 ms, so the RecyclerView's own touch handling sees a short
        // tap at that point and picks the item.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The picture ids the grid shows, once a result is in. */
    private static String[] shown(VideoListFragment tab) {
        // Waits up to 20 seconds for an adapter with at least one row on screen.
        assertTrue(Device.idleUntil(() -> tab.recyclerView.getAdapter() != null && tab.recyclerView.getChildCount() > 0, 20000));
        // The count comes from the adapter, not from the visible children, so the tab's videos
        // list must hold at least that many entries.
        String[] ids = new String[tab.recyclerView.getAdapter().getItemCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = tab.videos.get(i).getPictureId();
        }
        return ids;
    }

    /** Types the text and presses the keyboard's search key. */
    private static void search(VideoListFragment tab, String text) {
        tab.searchEdit.setText(text);
        // setText alone does not search; the search key sent through onEditorAction starts it, as
        // the keyboard would.
        tab.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchesAndATapDownloadsTheVideoIntoTheEditor() throws Exception {
        SelectionScreen screen = Robolectric.buildActivity(SelectionScreen.class).setup().get();
        Device.grantPermissions(screen);
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        VideoListFragment tab = screen.pixabayFragment;
        // Before any search, the tab lists these five ids in this order.
        assertArrayEquals(new String[]{"1004", "1002", "1001", "1003", "1005"}, shown(tab));
        // each result on screen shows its clip's picture, served by the search stand-in, not the placeholder colour
        for (int i = 0; i < tab.recyclerView.getChildCount(); i++) {
            ImageView picture = tab.recyclerView.getChildAt(i).findViewById(R.id.image);
            // Each visible picture gets up to 10 seconds to replace its placeholder.
            assertTrue(Device.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable, 10000));
        }

        search(tab, "city");
        // The adapter is cleared at once, before the filtered two-id result arrives.
        assertNull(tab.recyclerView.getAdapter());
        assertArrayEquals(new String[]{"1004", "1001"}, shown(tab));

        RecyclerView.Adapter<?> cityResults = tab.recyclerView.getAdapter();
        search(tab, " City ");
        // The same query with other spacing and case keeps the very same adapter object.
        assertSame(cityResults, tab.recyclerView.getAdapter());

        tab.cancelTv.performClick();
        // Cancel empties the field and hides the clear cross.
        assertEquals("", tab.searchEdit.getText().toString());
        assertEquals(View.GONE, tab.crossIv.getVisibility());
        tab.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching with an empty field keeps the city results rather than going back to the full
        // list.
        assertSame(cityResults, tab.recyclerView.getAdapter());

        tab.searchEdit.setText("rain");
        // Typing text shows the cross again, and tapping it clears the field.
        assertEquals(View.VISIBLE, tab.crossIv.getVisibility());
        tab.crossIv.performClick();
        assertEquals("", tab.searchEdit.getText().toString());

        ShadowActivity shadow = shadowOf(screen);
        tap(tab.recyclerView, 1);
        // The 20-second wait for the editor's start covers the whole download.
        assertTrue(Device.idleUntil(() -> shadow.peekNextStartedActivity() != null, 20000));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Downloading Video. Please wait...", shadowOf(progress).getMessage());
        // The dialog reached 100 and was dismissed before the editor started.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());

        Intent editor = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/glitch_pixa.mp4", editor.getStringExtra("video_path"));
        // The clip lands at the fixed path, and its bytes match the served source file exactly.
        assertArrayEquals(Files.readAllBytes(new File("stubs/search/clips/city_lights.mp4").toPath()),
                Files.readAllBytes(new File("/sdcard/glitch_pixa.mp4").toPath()));
    }

    @Test
    public void withNoAdToGiveATapStillDownloadsAndAFailedDownloadOpensNoEditor() {
        // noFill is static, so the finally block puts it back for the other tests.
        InterstitialAd.noFill = true;
        try {
            SelectionScreen screen = Robolectric.buildActivity(SelectionScreen.class).setup().get();
            Device.grantPermissions(screen);
            ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
            VideoListFragment tab = screen.pixabayFragment;
            shown(tab);
            ShadowActivity shadow = shadowOf(screen);

            // the video cannot be written to storage: the editor does not open on a missing file
            File download = new File("/sdcard/glitch_pixa.mp4");
            // A directory at the download path makes the write fail.
            assertTrue(download.mkdir());
            tap(tab.recyclerView, 1);
            assertTrue(Device.idleUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()), 20000));
            // The failure dismisses the progress dialog and starts no editor.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadow.getNextStartedActivity());

            // With the directory removed and time passed, the same row now downloads and writes a
            // non-empty file.
            assertTrue(download.delete());
            EditorTestSupport.userWaits(1000);
            tap(tab.recyclerView, 1);
            assertTrue(Device.idleUntil(() -> shadow.peekNextStartedActivity() != null, 20000));
            assertEquals("/sdcard/glitch_pixa.mp4", shadow.getNextStartedActivity().getStringExtra("video_path"));
            assertTrue(download.length() > 0);
        } finally {
            InterstitialAd.noFill = false;
        }
    }
}
