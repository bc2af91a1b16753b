/*
 * Tests that drive the editor the way a user would, through the helpers in EditorTestSupport, and
 * check the files it writes by running ffmpeg on the machine. setUp resets the device before each
 * test, and open returns only once the video plays. The audio checks measure the band around 330
 * Hz as the music and the band around 440 Hz as the video's own sound.
 */
package com.renrezo.glitch_special_filters;

import static com.renrezo.glitch_special_filters.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.SeekBar;

import com.renrezo.glitch_special_filters.billing.PurchasePrefs;
import com.renrezo.stubs.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The rules the editor's jobs rest on: purchase gates, progress, the music command, the working files. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

    @Before
    public void setUp() {
        // Resets the billing singleton and the media counter as well, so purchases and state from
        // one test don't leak into the next.
        freshDevice();
    }

    @Test
    public void rowsPastFiveStayLockedUntilTheirTabsOwnPurchaseOrUnlockAll() {
        MainActivity a = open(Device.addVideo("DCIM/Camera/clip.mp4", 1, 160, 120, false)).get();
        PurchasePrefs prefs = PurchasePrefs.getInstance(a);
        // tab icon, list, the tab's own purchase, the other two tabs' purchases
        int[][] tabs = {{R.id.glitch_icon, R.id.glitch_name_listview, 3, 4, 7},
                {R.id.filters_icon, R.id.colorfilters_listview, 4, 3, 7},
                {R.id.glitch_2_icon, R.id.vintage_filters_listview, 7, 3, 4}};
        for (int[] tab : tabs) {
            // Order matters: each tab is tried with nothing bought, then the other two tabs'
            // purchases, then its own, then purchase 6, which unlocks everything.
            for (int bought : new int[]{0, tab[3], tab[4], tab[2], 6}) {
                String what = "tab of purchase " + tab[2] + ", bought " + bought;
                boolean unlocked = bought == tab[2] || bought == 6;
                // Only purchase 6 is cleared each round; the purchase set on the line below is
                // added on top of the earlier ones.
                prefs.setPurchase(6, false);
                prefs.setPurchase(bought, true);
                a.findViewById(tab[0]).performClick();
                assertFalse(what, proLabelShown(a, tab[1], 5));
                assertEquals(what, !unlocked, proLabelShown(a, tab[1], 6));

                // A locked row starts ProActivity and leaves the preview on filter 0, where the
                // previous round left it.
                row(a, tab[1], 6).performClick();
                assertEquals(what, !unlocked, shadowOf(a).getNextStartedActivity() != null);
                assertEquals(what, unlocked ? 6 : 0, shownFilter(a));
                row(a, tab[1], 5).performClick();
                // Swiping from row 5 moves to row 6 and is gated just like a tap: when locked, the
                // preview stays on 5.
                swipeLeft(a);
                assertEquals(what, !unlocked, shadowOf(a).getNextStartedActivity() != null);
                assertEquals(what, unlocked ? 6 : 5, shownFilter(a));
                // Going back to row 0 gives the next round the same starting filter.
                row(a, tab[1], 0).performClick();
                userWaits(500);
            }
        }
    }

    @Test
    public void progressIsTheTimeOfAnFfmpegProgressLineOverTheVideosDuration() throws Exception {
        File video = Device.addVideo("DCIM/Camera/clip.mp4", 4, 160, 120, true);
        MainActivity a = open(video).get();
        // A stats period of 0.05 s on a 4-second clip makes ffmpeg print several progress lines.
        String output = run("ffmpeg", "-y", "-stats_period", "0.05", "-i", video.getPath(), "-c:v", "libx264", "-preset", "medium",
                new File(video.getParent(), "copy.mp4").getPath());
        // parseProgressPercent is private, so it is reached by reflection.
        Method percent = MainActivity.class.getDeclaredMethod("parseProgressPercent", String.class);
        percent.setAccessible(true);
        Matcher time = Pattern.compile("time=(\\d\\d):(\\d\\d):(\\d\\d\\.\\d\\d)").matcher("");
        int lines = 0;
        // ffmpeg ends its progress lines with carriage returns, so the output is split on both \r
        // and \n.
        for (String line : output.split("[\r\n]")) {
            if (time.reset(line).find()) {
                double seconds = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60 + Double.parseDouble(time.group(3));
                // For example, time=00:00:02.00 is 2 s of a 4 s video, so the expected result is
                // 50.
                assertEquals(line, seconds / 4 * 100, (float) percent.invoke(a, line), 0.01);
                lines++;
            }
        }
        // At least two matching lines are required, so the loop cannot pass without checking
        // anything.
        assertTrue(output, lines >= 2);
    }

    @Test
    public void eachFadeTakesTwoSecondsAtItsEndAndTheVideoSoundSliderTurnsItsSoundDown() throws Exception {
        File video = Device.addVideo("DCIM/Camera/long.mp4", 7, 160, 120, true);
        Device.addSong("Music/tone.mp3", 2);
        MainActivity a = open(video).get();
        Dialog volume = chooseSong(a, 0);
        volume.findViewById(R.id.fade_in_dialog_iv).performClick();
        ((SeekBar) volume.findViewById(R.id.music_dialog_seek_1)).setProgress(0);
        volume.findViewById(R.id.done_dialog).performClick();
        awaitFfmpeg(a);
        // The 3–4 s window is the full music level that the fade windows are compared against.
        double full = level(WORK_1, 3, 4, 330);
        assertTrue("fades in for two seconds", level(WORK_1, 0.5, 1, 330) < full - 5);
        // With no fade-out chosen, the end stays within 3 dB of full.
        assertTrue(level(WORK_1, 6.5, 7, 330) > full - 3);
        assertTrue("the video's own sound is off", level(WORK_1, 3, 4, 440) < level(video, 3, 4, 440) - 12);

        // The second mix starts from the first one's output.
        volume = chooseSong(a, 0);
        volume.findViewById(R.id.fade_in_dialog_iv).performClick();
        volume.findViewById(R.id.fade_out_dialog_iv).performClick();
        ((SeekBar) volume.findViewById(R.id.music_dialog_seek_1)).setProgress(0);
        volume.findViewById(R.id.done_dialog).performClick();
        awaitFfmpeg(a);
        full = level(WORK_2, 3, 4, 330);
        assertTrue(level(WORK_2, 1, 2, 330) > full - 3);
        assertTrue("fades out over the last two seconds", level(WORK_2, 6.5, 7, 330) < full - 10);
    }

    @Test
    public void theMusicSliderTurnsTheMusicDownAndLeavesTheVideosSound() throws Exception {
        File video = Device.addVideo("DCIM/Camera/clip.mp4", 2, 160, 120, true);
        File song = Device.addSong("Music/tone.mp3", 2);
        MainActivity a = open(video).get();
        Dialog volume = chooseSong(a, 0);
        ((SeekBar) volume.findViewById(R.id.music_dialog_seek_2)).setProgress(0);
        volume.findViewById(R.id.done_dialog).performClick();
        awaitFfmpeg(a);
        // The music band must drop at least 12 dB below the song itself, while the video's band
        // stays within 6 dB.
        assertTrue(level(WORK_1, 0.5, 1.5, 330) < level(song, 0.5, 1.5, 330) - 12);
        assertTrue(level(WORK_1, 0.5, 1.5, 440) > level(video, 0.5, 1.5, 440) - 6);
    }

    @Test
    public void eachMixWritesTheOtherWorkingFileAndDeletesTheOneItRead() {
        File video = Device.addVideo("DCIM/Camera/clip.mp4", 2, 160, 120, true);
        MainActivity a = open(video).get();
        // The mixes take turns between the two working files, each one reading the file the
        // previous mix wrote.
        File[] written = {WORK_1, WORK_2, WORK_1};
        for (int i = 0; i < written.length; i++) {
            String what = "mix " + (i + 1);
            chooseBeat(a, i + 1).findViewById(R.id.done_dialog).performClick();
            awaitFfmpeg(a);
            assertEquals(what, written[i].getPath(), previewPath(a));
            assertTrue(what, written[i].length() > 0);
            assertTrue(what + " keeps the user's video", video.exists());
            // The first mix reads the user's video, which must survive; only the later mixes
            // delete their input.
            if (i > 0) {
                assertFalse(what + " deletes what it read", written[i - 1].exists());
            }
        }
    }

    @Test
    public void aFilterThatCannotBeRenderedShowsTheErrorAndClosesTheEditor() {
        File video = Device.addVideo("DCIM/Camera/clip.mp4", 1, 160, 120, false);
        MainActivity a = open(video).get();
        row(a, R.id.glitch_name_listview, 2).performClick();
        // The video is gone from the device once it plays: the processor finds no media file to render.
        assertTrue(video.delete());
        // Lets the player run on without its file before saving starts the render.
        userWaits(1500);
        a.findViewById(R.id.save_share_iv).performClick();
        assertTrue(Device.idleUntil(a::isFinishing, 10000));
        assertEquals("Your video is not supporting these filters.Please try other video or filters", ShadowToast.getTextOfLatestToast());
        // A failed render leaves no working file behind.
        assertFalse(WORK_1.exists());
    }
}
