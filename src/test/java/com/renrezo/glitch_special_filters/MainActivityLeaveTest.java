/*
 * Covers leaving MainActivity: the back icon, which starts SelectionScreen, and the share screen's
 * new-video text, which finishes the editor without starting anything. The first test makes each
 * working file the editor writes (a beat mix in WORK_1, the watermarked file behind a gallery
 * save, and the beat recording). It then drives the controller through pause, stop and destroy,
 * and checks that only those files are deleted, while the source clip, the song and the saved copy
 * stay.
 */
package com.renrezo.glitch_special_filters;

import static com.renrezo.glitch_special_filters.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.renrezo.stubs.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Leaving the editor: back to SelectionScreen, "new video", and what onDestroy removes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLeaveTest {

    /**
     * A fresh clip for each test, 2 s at 160 x 120 with sound.
     */
    private File video;

    @Before
    public void setUp() {
        freshDevice();
        video = Device.addVideo("DCIM/Camera/clip.mp4", 2, 160, 120, true);
    }

    @Test
    public void backFromEditingOpensSelectionScreenAndOnDestroyRemovesOnlyTheWorkingFiles() {
        File song = Device.addSong("Music/tone.mp3", 1);
        ActivityController<MainActivity> editor = open(video);
        MainActivity a = editor.get();
        chooseBeat(a, 1).findViewById(R.id.done_dialog).performClick();
        // Confirming beat 1's volume dialog and waiting for the ffmpeg mix is what creates WORK_1.
        awaitFfmpeg(a);
        a.findViewById(R.id.save_share_iv).performClick();
        a.findViewById(R.id.save_gallery).performClick();
        // Saving runs in the background, so the device idles for up to 30 s until exactly one
        // saved file exists.
        assertTrue(Device.idleUntil(() -> saved().length == 1, 30000));
        File beat = new File("/sdcard/glitch_audioRecording.3gp");
        assertTrue(WORK_1.exists() && WATERMARKED.exists() && beat.exists());

        a.findViewById(R.id.back_iv).performClick();
        assertFalse(a.isFinishing());
        // The first press leaves the editor open; only the second finishes it and starts
        // SelectionScreen.
        a.findViewById(R.id.back_iv).performClick();
        assertStarted(a, SelectionScreen.class);
        assertTrue(a.isFinishing());
        // The lifecycle is driven by hand so that onDestroy has run before the file checks.
        editor.pause().stop().destroy();
        assertFalse(WORK_1.exists());
        assertFalse(WATERMARKED.exists());
        assertFalse(beat.exists());
        assertTrue(video.exists() && song.exists());
        assertEquals(1, saved().length);
    }

    @Test
    public void newVideoClosesTheEditor() {
        MainActivity a = open(video).get();
        a.findViewById(R.id.save_share_iv).performClick();
        assertTrue(visible(a, R.id.new_vid_tv));
        a.findViewById(R.id.new_vid_tv).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
