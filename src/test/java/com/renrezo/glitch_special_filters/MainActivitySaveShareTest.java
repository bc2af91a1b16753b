/*
 * Checks the share screen of MainActivity: saving to the gallery, rendering a chosen filter before
 * saving, and handing the watermarked video to other apps. The tests compare frames pixel by pixel
 * through firstFrame and difference, which is why the clip is square and the run fixes xhdpi
 * density with native graphics. The watermark is found as a large difference in its corner box and
 * a small one everywhere else. With purchase 2 bought, the saved file must equal the source byte
 * for byte. Sharing is checked by reading the granted content URI back through the content
 * resolver.
 */
package com.renrezo.glitch_special_filters;

import static com.renrezo.glitch_special_filters.EditorTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.renrezo.glitch_special_filters.billing.PurchasePrefs;
import com.renrezo.stubs.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Save and share, from the share screen reached with no filter chosen or after the chosen one is rendered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivitySaveShareTest {

    private static final int WIDTH = 240;
    /**
     * Both must match the clip's size, because difference indexes frames as rows of WIDTH bytes.
     */
    private static final int HEIGHT = 240;

    private File video;

    @Before
    public void setUp() {
        freshDevice();
        video = Device.addVideo("DCIM/Camera/clip.mp4", 2, WIDTH, HEIGHT, true);
    }

    private static MainActivity openShareScreen(File video) {
        MainActivity a = open(video).get();
        a.findViewById(R.id.save_share_iv).performClick();
        assertTrue(visible(a, R.id.save_share_layout));
        // Taps save_share_iv with no filter chosen, so the share layout must show at once, with no
        // render first.
        return a;
    }

    /** The mean grey-level difference of two frames over a box. */
    private static double difference(byte[] one, byte[] other, int x0, int y0, int width, int height) {
        long sum = 0;
        for (int y = y0; y < y0 + height; y++) {
            for (int x = x0; x < x0 + width; x++) {
                // & 0xff reads each byte as 0 to 255 rather than signed, and y * WIDTH + x picks
                // column x of row y.
                sum += Math.abs((one[y * WIDTH + x] & 0xff) - (other[y * WIDTH + x] & 0xff));
            }
        }
        // The mean per pixel: a 132 x 30 box divides the sum by 3960.
        return sum / (double) (width * height);
    }

    /** The mean difference over the watermark's place: its own 132 x 30 px, 10 px in from the bottom right corner. */
    private static double watermarkDifference(byte[] one, byte[] other) {
        // On a 240 x 240 frame the box starts at x 98, y 200 and ends 10 px before the right and
        // bottom edges.
        return difference(one, other, WIDTH - 10 - 132, HEIGHT - 10 - 30, 132, 30);
    }

    /** The shared stream is a content URI the receiving app is let read, and it reads the watermarked video. */
    private static void assertOtherAppsCanReadTheWatermarkedVideo(MainActivity a, Intent send) throws Exception {
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream must be a content URI with read permission granted to the receiver, not a
        // file path.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = a.getContentResolver().openInputStream(stream)) {
            // The bytes read through the resolver must equal WATERMARKED exactly.
            assertArrayEquals(Files.readAllBytes(WATERMARKED.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void saveToGalleryBurnsTheWatermarkInUnlessPurchase2IsBought() throws Exception {
        MainActivity a = openShareScreen(video);
        a.findViewById(R.id.save_gallery).performClick();
        // The save finishes in the background, so the wait needs both the file and the toast, for
        // up to 30 s.
        assertTrue(Device.idleUntil(() -> saved().length == 1 && ShadowToast.getTextOfLatestToast() != null, 30000));
        assertEquals("Successfully Saved in GlitchPro Folder", ShadowToast.getTextOfLatestToast());
        File marked = saved()[0];
        assertTrue(probe(marked), probe(marked).contains("codec_name=h264|codec_type=video|width=240|height=240"));
        assertEquals(2.0, duration(marked), 0.2);
        byte[] original = firstFrame(video);
        byte[] frame = firstFrame(marked);
        assertTrue("the watermark is in the corner", watermarkDifference(original, frame) > 40);
        assertTrue("the rest is the video, left of it", difference(original, frame, 0, HEIGHT - 40, WIDTH - 142, 30) < 8);
        // A corner mean above 40 shows the mark, while the strip left of it (x 0 to 97, y 200 to
        // 229) and all rows above y 200 stay within 8 of the source.
        assertTrue("and above it", difference(original, frame, 0, 0, WIDTH, HEIGHT - 40) < 8);
        assertTrue(video.exists());

        Files.delete(marked.toPath());
        ShadowToast.reset();
        // The first saved file is deleted and the toast cleared so that the second wait sees only
        // the new save; purchase 2 is stored after that.
        PurchasePrefs.getInstance(RuntimeEnvironment.getApplication()).setPurchase(2, true);
        a = openShareScreen(video);
        a.findViewById(R.id.save_gallery).performClick();
        assertTrue(Device.idleUntil(() -> saved().length == 1 && ShadowToast.getTextOfLatestToast() != null, 30000));
        // With purchase 2 the saved file is the source byte for byte, so nothing is burnt in or
        // re-encoded.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved()[0].toPath()));
    }

    @Test
    public void saveWithAFilterChosenRendersItFirstThenSavesTheRenderedVideo() throws Exception {
        // 7 s at 15 frames a second: more pictures than one ffmpeg expression holds
        File silent = Device.addVideo("DCIM/Camera/silent.mp4", 7, WIDTH, HEIGHT, false);
        MainActivity a = open(silent).get();
        row(a, R.id.glitch_name_listview, 2).performClick();
        // Row 2 is chosen, so the later tap on save_share_iv has a filter to render first.
        userWaits(1500);
        a.findViewById(R.id.save_share_iv).performClick();
        assertTrue(visible(a, R.id.progress_lay));
        assertTrue(Device.idleUntil(() -> visible(a, R.id.save_share_layout), 30000));
        // Progress shows while the filter renders and has gone by the time the share layout
        // appears.
        assertFalse(visible(a, R.id.progress_lay));
        assertEquals(WORK_1.getPath(), previewPath(a));
        assertEquals("codec_name=h264|codec_type=video|width=240|height=240", probe(WORK_1).lines().findFirst().get());
        // The rendered video keeps the h264 codec and 240 x 240 size, and all 7 s survive within
        // 0.2 s.
        assertEquals(7.0, duration(WORK_1), 0.2);

        a.findViewById(R.id.save_gallery).performClick();
        assertTrue(Device.idleUntil(() -> saved().length == 1 && ShadowToast.getTextOfLatestToast() != null, 30000));
        assertEquals("Successfully Saved in GlitchPro Folder", ShadowToast.getTextOfLatestToast());
        // The mark is measured against the rendered WORK_1 rather than the source, since the saved
        // copy is the filtered video.
        assertTrue("the watermark is in the corner", watermarkDifference(firstFrame(WORK_1), firstFrame(saved()[0])) > 40);
    }

    @Test
    public void facebookInstagramAndMoreShareTheWatermarkedVideoThenBackReturnsToEditing() throws Exception {
        MainActivity a = openShareScreen(video);
        a.findViewById(R.id.fb_share).performClick();
        awaitFfmpeg(a);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.facebook.katana"), store.getData());
        // With its app not installed, the first share button ends in a store page for that app's
        // package, after the watermarked file has been written.
        assertTrue(WATERMARKED.length() > 0);

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Installing the package in the shadow package manager makes the second share button send
        // straight to that app as video/mp4.
        shadowOf(a.getPackageManager()).installPackage(instagram);
        a.findViewById(R.id.insta_share).performClick();
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals("video/mp4", send.getType());
        assertOtherAppsCanReadTheWatermarkedVideo(a, send);

        a.findViewById(R.id.more_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The more button wraps an ACTION_SEND in a chooser, and the wrapped intent carries the
        // same readable URI.
        assertOtherAppsCanReadTheWatermarkedVideo(a, shared);

        a.onBackPressed();
        assertTrue(!visible(a, R.id.save_share_layout) && visible(a, R.id.save_share_iv) && visible(a, R.id.glitch_name_listview));
        // Back from the share screen returns to editing with the glitch list showing, and does not
        // finish the editor.
        assertTrue(!a.isFinishing());
    }
}
