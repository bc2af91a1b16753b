package com.renrezo.glitch_special_filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.renrezo.glitch_special_filters.billing.PurchasePrefs;
import com.renrezo.stubs.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Job 2: the VIDEOS tab lists the device's videos and a tap opens the editor with one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoListFragment2Test {

    private static final long DAY = 24 * 3600 * 1000L;

    @Before
    public void emptyDevice() {
        Device.install();
    }

    /** A user's tap on the row at this adapter position. */
    private static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The picture a row shows once it is loaded; null while it shows the placeholder colour. */
    private static Bitmap picture(RecyclerView list, int position) {
        Drawable drawable = ((ImageView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The video the editor was started with; null when nothing was started. */
    private static String editorVideo(ShadowActivity screen) {
        Intent intent = screen.getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("video_path");
    }

    @Test
    public void listsTheVideosNewestFirstAndATapOpensTheEditorWithIt() {
        long now = System.currentTimeMillis();
        File newest = Device.addVideo("Movies/newest.mp4", 3.2, 240, 426, false);
        File oldest = Device.addVideo("DCIM/oldest.mp4", 65.5, 200, 200, false);
        File middle = Device.addVideo("DCIM/middle.mp4", 12, 640, 360, true);
        newest.setLastModified(now - DAY);
        middle.setLastModified(now - 2 * DAY);
        oldest.setLastModified(now - 3 * DAY);

        SelectionScreen screen = Robolectric.buildActivity(SelectionScreen.class).setup().get();
        Device.grantPermissions(screen);
        RecyclerView list = screen.videosFragment.recyclerView;
        assertTrue(Device.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 3, 20000));

        String[] labels = new String[3];
        int[] heights = new int[3];
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            labels[i] = ((TextView) row.findViewById(R.id.duration_text)).getText().toString();
            heights[i] = row.findViewById(R.id.image).getLayoutParams().height;
        }
        assertArrayEquals(new String[]{"0:03", "0:12", "1:05"}, labels);
        assertArrayEquals(new int[]{426, 360, 200}, heights);
        // each row shows its video's first frame (a test pattern of many colours), not the black placeholder
        for (int i = 0; i < 3; i++) {
            int row = i;
            assertTrue(Device.idleUntil(() -> picture(list, row) != null, 10000));
            Bitmap picture = picture(list, row);
            assertTrue(picture.getPixel(picture.getWidth() / 4, picture.getHeight() / 2) != picture.getPixel(picture.getWidth() * 3 / 4, picture.getHeight() / 2));
        }

        // online, ads not removed: the loaded interstitial shows first, then the editor opens
        ShadowActivity shadow = shadowOf(screen);
        tap(list, 1);
        assertNull(editorVideo(shadow));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(middle.getPath(), editorVideo(shadow));

        // the interstitial was used up: it loads first, then shows, then the editor opens
        tap(list, 0);
        assertNull(editorVideo(shadow));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(newest.getPath(), editorVideo(shadow));

        // no ad to give: the load fails and the editor opens without it
        InterstitialAd.noFill = true;
        try {
            tap(list, 1);
            assertNull(editorVideo(shadow));
            assertTrue(Device.idleUntil(() -> shadow.peekNextStartedActivity() != null, 5000));
            assertEquals(middle.getPath(), editorVideo(shadow));
        } finally {
            InterstitialAd.noFill = false;
        }

        // "remove ads" bought: the editor opens at once
        PurchasePrefs.getInstance(screen).setPurchase(5, true);
        tap(list, 2);
        assertEquals(oldest.getPath(), editorVideo(shadow));
    }
}
