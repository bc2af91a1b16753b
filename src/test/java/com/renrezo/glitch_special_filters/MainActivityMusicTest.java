/*
 * Drives the music tab of MainActivity, where the sound to mix comes from the beat list, a device
 * song picked in the songs dialog, or a recording made with REC and STOP. Each is confirmed in a
 * volume dialog whose done button starts an ffmpeg mix, and awaitFfmpeg waits for it. On success
 * the preview switches to WORK_1, whose streams, length and tone levels are read with probe,
 * duration and level. A mix whose input file has gone ends in a "Transcoding failed." alert, and
 * the preview stays on the source clip.
 */
package com.renrezo.glitch_special_filters;

import static com.renrezo.glitch_special_filters.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrezo.glitch_special_filters.billing.PurchasePrefs;
import com.renrezo.stubs.Device;
import com.skyfishjy.library.RippleBackground;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** The music tab: a beat, a device song or a recording, mixed into the video by ffmpeg from the volume dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityMusicTest {

    @Before
    public void setUp() {
        // Each test adds its own clip, with or without sound, to suit its case.
        freshDevice();
    }

    @Test
    public void aBeatMixedIntoAVideoWithoutSoundGoesThroughTheRetryAndThePreviewPlaysTheResult() throws Exception {
        // false gives a clip with no audio stream, the case the test name ties to the retry.
        File video = Device.addVideo("DCIM/Camera/silent.mp4", 2, 160, 120, false);
        MainActivity a = open(video).get();
        a.findViewById(R.id.music_icon).performClick();
        a.findViewById(R.id.beat_tv).performClick();
        assertEquals(21, rowCount(a, R.id.music_beats_listview));
        Dialog volume = chooseBeat(a, 2);
        volume.findViewById(R.id.done_dialog).performClick();
        awaitFfmpeg(a);
        assertEquals(WORK_1.getPath(), previewPath(a));
        // The preview swaps to the mix, which must start playing within 3 s of idling.
        assertTrue(Device.idleUntil(() -> playing(a), 3000));
        String streams = probe(WORK_1);
        assertTrue(streams, streams.contains("codec_type=video") && streams.contains("codec_type=audio"));
        assertEquals(2.0, duration(WORK_1), 0.2);
        // The mix holds both streams although the source had no audio, keeps the clip's 2 s within
        // 0.2 s, and the source file is kept.
        assertTrue(video.exists());
    }

    @Test
    public void aDeviceSongIsMixedIntoTheVideosOwnSound() throws Exception {
        File video = Device.addVideo("DCIM/Camera/clip.mp4", 2, 160, 120, true);
        Device.addSong("Music/low tone.mp3", 1);
        MainActivity a = open(video).get();
        a.findViewById(R.id.music_icon).performClick();
        a.findViewById(R.id.music_tv).performClick();
        Dialog songs = awaitDialog();
        TextView title = ((ViewGroup) songs.findViewById(R.id.songs_listview)).getChildAt(0).findViewById(R.id.song_name);
        // The title in the songs dialog is the file name without its folder or extension.
        assertEquals("low tone", title.getText().toString());
        title.performClick();
        songs.findViewById(R.id.done_music_dialog_iv).performClick();
        // Tapping the title selects the song, the songs dialog's done opens the volume dialog, and
        // that dialog's done starts the mix.
        awaitDialog().findViewById(R.id.done_dialog).performClick();
        awaitFfmpeg(a);
        assertEquals(WORK_1.getPath(), previewPath(a));
        // The video's own 440 Hz and the song's 330 Hz are both heard.
        assertTrue(level(WORK_1, 0.5, 1.5, 330) > -30);
        assertTrue(level(WORK_1, 0.5, 1.5, 440) > -30);
        // Both tones reach above -30 in WORK_1 between 0.5 and 1.5 s, while the source stays below
        // -35 at 330 Hz, so that tone came from the song.
        assertTrue(level(video, 0.5, 1.5, 330) < -35);
    }

    @Test
    public void aRecordingNeedsPurchase1ThenRecStopAndDoneMixIt() throws Exception {
        File video = Device.addVideo("DCIM/Camera/silent.mp4", 2, 160, 120, false);
        MainActivity a = open(video).get();
        a.findViewById(R.id.music_icon).performClick();
        a.findViewById(R.id.record_tv).performClick();
        assertStarted(a, ProActivity.class);
        // Without purchase 1 the record text starts ProActivity and the record panel stays hidden.
        assertFalse(visible(a, R.id.music_record_lay));

        PurchasePrefs.getInstance(RuntimeEnvironment.getApplication()).setPurchase(1, true);
        // Purchase 1 is stored straight into PurchasePrefs, and a new editor is opened for the
        // rest of the test.
        a = open(video).get();
        a.findViewById(R.id.music_icon).performClick();
        a.findViewById(R.id.record_tv).performClick();
        assertTrue(visible(a, R.id.music_record_lay));
        TextView rec = a.findViewById(R.id.recording_btn);
        rec.performClick();
        assertEquals("STOP", rec.getText().toString());
        // REC starts the recording: the label turns to STOP and the ripple animation runs.
        assertTrue(((RippleBackground) a.findViewById(R.id.ripple_content)).isRippleAnimationRunning());
        userWaits(1000);
        rec.performClick();
        assertEquals("REC", rec.getText().toString());
        // After a second of recording the same button stops it, shows REC again and reveals the
        // done button.
        assertTrue(visible(a, R.id.music_record_done));
        a.findViewById(R.id.music_record_done).performClick();
        Dialog volume = awaitDialog();
        // Done opens the volume dialog and hides the record panel.
        assertFalse(visible(a, R.id.music_record_lay));
        volume.findViewById(R.id.done_dialog).performClick();
        awaitFfmpeg(a);
        assertEquals(WORK_1.getPath(), previewPath(a));
        assertFalse(probe(video).contains("codec_type=audio"));
        // The source still has no audio, so the audio in WORK_1 can only be the recording.
        assertTrue(probe(WORK_1).contains("codec_type=audio"));
    }

    @Test
    public void aMixThatFailsTwiceSaysTranscodingFailed() throws Exception {
        File video = Device.addVideo("DCIM/Camera/clip.mp4", 2, 160, 120, true);
        File song = Device.addSong("Music/tone.mp3", 1);
        MainActivity a = open(video).get();
        Dialog volume = chooseSong(a, 0);
        Files.delete(song.toPath());
        // The song is deleted after it is chosen but before done, so the mix's input is missing
        // when ffmpeg runs.
        volume.findViewById(R.id.done_dialog).performClick();
        awaitFfmpeg(a);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(failed.isShowing());
        assertEquals("Transcoding failed.", shadowOf(failed).getMessage().toString());
        // When the mix fails the latest alert shows the message, and the preview keeps the source
        // clip.
        assertEquals(video.getPath(), previewPath(a));
    }
}
