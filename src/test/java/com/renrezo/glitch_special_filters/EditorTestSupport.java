package com.renrezo.glitch_special_filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.renrezo.glitch_special_filters.billing.BillingManager;
import com.renrezo.glitch_special_filters.utils.MediaHelper;
import com.renrezo.kfilter.KfilterView;
import com.renrezo.stubs.Device;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the editor tests share: the user's way into the editor, taps, swipes, waits, and looks at files. */
final class EditorTestSupport {

    static final String RECORDING = "com.dynasty.glitch.unlockrecording.product.id";
    static final String WATERMARK = "com.dynasty.glitch.remove.watermarksid.product.id";
    static final String GLITCH = "com.dynasty.glitch.glitcheffects.product.id";
    static final String COLOUR = "com.dynasty.glitch.colorfilters.product.id";
    static final String VINTAGE = "com.dynasty.glitch.vintagefilters.product.id";
    static final String UNLOCK_ALL = "com.dynasty.glitch.unlockeverthing.product.id";

    /** The editor's two working files and its watermarked copy. */
    static final File WORK_1 = new File("/sdcard/GlitchPro/glitchpro_video.mp4");
    static final File WORK_2 = new File("/sdcard/GlitchPro/glitchpro_video_1.mp4");
    static final File WATERMARKED = new File("/sdcard/GlitchPro/glitchpro_video_watermark.mp4");

    private EditorTestSupport() {
    }

    /** An empty device, nothing bought, no ProActivity return pending. */
    static void freshDevice() {
        Device.install();
        BillingManager.instance = null;
        MediaHelper.counter = 0;
    }

    /** Opens the editor as the VIDEOS tab does, and waits until the video, prepared, plays in the filter view. */
    static ActivityController<MainActivity> open(File video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("video_path", video.getPath());
        ActivityController<MainActivity> editor = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertTrue("the video plays", Device.idleUntil(() -> playing(editor.get()), 5000));
        return editor;
    }

    static boolean playing(MainActivity editor) {
        KfilterView view = editor.findViewById(R.id.kfilter_view);
        return view.getMediaPlayer() != null && view.getMediaPlayer().isPlaying()
                && ReflectionHelpers.getField(editor, "videoPlayer") == view.getMediaPlayer();
    }

    /** Lets the device's clock run on, as a user takes time between taps. */
    static void userWaits(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The tap target of row index in a horizontal list (the name of a glitch, else the row's frame). */
    static View row(MainActivity editor, int listId, int index) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) editor.findViewById(listId)).getChildAt(0);
        View row = rows.getChildAt(index);
        return row.findViewById(listId == R.id.glitch_name_listview ? R.id.single_glitch_name : R.id.parent_single_filter);
    }

    static int rowCount(MainActivity editor, int listId) {
        return ((ViewGroup) ((ViewGroup) editor.findViewById(listId)).getChildAt(0)).getChildCount();
    }

    static boolean proLabelShown(MainActivity editor, int listId, int index) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) editor.findViewById(listId)).getChildAt(0);
        return rows.getChildAt(index).findViewById(R.id.pro_tv).getVisibility() == View.VISIBLE;
    }

    static KfilterView preview(MainActivity editor) {
        return editor.findViewById(R.id.kfilter_view);
    }

    /** What the filter view shows: the index of its filter, its filter count, its three values and its content. */
    static int shownFilter(MainActivity editor) {
        return ReflectionHelpers.getField(preview(editor), "selectedIndex");
    }

    static int filterCount(MainActivity editor) {
        return ((List<?>) ReflectionHelpers.getField(preview(editor), "filters")).size();
    }

    static float[] filterValues(MainActivity editor) {
        KfilterView view = preview(editor);
        return new float[]{ReflectionHelpers.getField(view, "sliderValue"), ReflectionHelpers.getField(view, "sliderValue2"),
                ReflectionHelpers.getField(view, "sliderValue3")};
    }

    static String previewPath(MainActivity editor) {
        return ReflectionHelpers.getField(preview(editor), "contentPath");
    }

    static int[] sliders(MainActivity editor) {
        return new int[]{((android.widget.SeekBar) editor.findViewById(R.id.seek_1)).getProgress(),
                ((android.widget.SeekBar) editor.findViewById(R.id.seek_2)).getProgress(),
                ((android.widget.SeekBar) editor.findViewById(R.id.seek_3)).getProgress()};
    }

    /** A quick horizontal swipe to the left over the filter view (the next filter). */
    static void swipeLeft(MainActivity editor) {
        KfilterView view = preview(editor);
        long now = SystemClock.uptimeMillis();
        float[] xs = {250, 200, 150, 100};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10L * i, action, xs[i], 100, 0));
        }
    }

    static boolean visible(MainActivity editor, int id) {
        return editor.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The next activity the editor started, asserted to be the given one. */
    static Intent assertStarted(MainActivity editor, Class<?> activity) {
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The user, sent to ProActivity by the editor, buys the product there (the billing stand-in's
     * account owns it, which ProActivity's billing restores) and goes back to the editor.
     */
    static void buyThroughPro(ActivityController<MainActivity> editor, String productId) {
        Intent intent = assertStarted(editor.get(), ProActivity.class);
        BillingProcessor.markPurchasedForTest(productId);
        editor.pause();
        ActivityController<ProActivity> pro = Robolectric.buildActivity(ProActivity.class, intent).setup();
        assertTrue("billing is set up", Device.idleUntil(() -> BillingManager.getInstance().getHelper() != null, 3000));
        pro.get().onBackPressed();
        pro.pause().stop().destroy();
        editor.resume();
    }

    /** Waits until the editor's ffmpeg run (with its retry, if any) is over. */
    static void awaitFfmpeg(MainActivity editor) {
        assertTrue("ffmpeg finishes", Device.idleUntil(() -> !visible(editor, R.id.progress_lay), 60000));
        userWaits(100);
    }

    static Dialog awaitDialog() {
        assertTrue("a dialog shows", Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return ShadowDialog.getLatestDialog();
    }

    /** Music tab, beats, the beat at index, done: the volume dialog that then opens. */
    static Dialog chooseBeat(MainActivity editor, int index) {
        editor.findViewById(R.id.music_icon).performClick();
        editor.findViewById(R.id.beat_tv).performClick();
        row(editor, R.id.music_beats_listview, index).performClick();
        editor.findViewById(R.id.music_beats_done).performClick();
        return awaitDialog();
    }

    /** Music tab, local music, the song at index, done: the volume dialog that then opens. */
    static Dialog chooseSong(MainActivity editor, int index) {
        editor.findViewById(R.id.music_icon).performClick();
        editor.findViewById(R.id.music_tv).performClick();
        Dialog songs = awaitDialog();
        ((ViewGroup) songs.findViewById(R.id.songs_listview)).getChildAt(index).findViewById(R.id.song_name).performClick();
        songs.findViewById(R.id.done_music_dialog_iv).performClick();
        Dialog volume = awaitDialog();
        assertTrue(volume != songs);
        return volume;
    }

    /** The files in the gallery folder the editor saves to. */
    static File[] saved() {
        File[] files = new File("/sdcard/GlitchPro").listFiles((dir, name) -> name.matches("glitch_vid_\\d{8}_\\d{6}\\.mp4"));
        return files == null ? new File[0] : files;
    }

    /** ffprobe's view of a file: "codec_type=video|codec_name=h264|width=..", one stream a line, then the duration. */
    static String probe(File file) throws IOException {
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,codec_name,width,height,channels:format=duration",
                "-of", "compact=p=0", file.getPath());
    }

    static double duration(File file) throws IOException {
        Matcher m = Pattern.compile("duration=([\\d.]+)").matcher(probe(file));
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    /** The first frame in 8-bit grey, a byte a pixel, row after row. */
    static byte[] firstFrame(File file) throws IOException {
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-i", file.getPath(), "-frames:v", "1", "-f", "rawvideo",
                "-pix_fmt", "gray", "-").redirectError(ProcessBuilder.Redirect.DISCARD).start();
        return process.getInputStream().readAllBytes();
    }

    /** The mean audio level in dB between two times (seconds), of the band around a frequency (0: all of it). */
    static double level(File file, double from, double to, int frequency) throws IOException {
        String band = frequency > 0 ? ",bandpass=f=" + frequency + ":width_type=h:w=30" : "";
        String out = run("ffmpeg", "-i", file.getPath(), "-af", "atrim=" + from + ":" + to + band + ",volumedetect", "-f", "null", "-");
        Matcher m = Pattern.compile("mean_volume: (-?[\\d.]+|-inf) dB").matcher(out);
        assertTrue(out, m.find());
        return m.group(1).equals("-inf") ? -200 : Double.parseDouble(m.group(1));
    }

    /** Runs a command of the machine; its whole output. */
    static String run(String... command) throws IOException {
        Process process = new ProcessBuilder(new ArrayList<>(Arrays.asList(command))).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            assertEquals(out, 0, process.waitFor());
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return out;
    }
}
