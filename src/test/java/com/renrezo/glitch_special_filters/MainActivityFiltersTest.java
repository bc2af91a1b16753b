/*
 * Drives MainActivity through Robolectric on a freshly prepared device that holds one 2 s, 320 x
 * 240 clip with sound. The tests check the looping preview and its watermark layer, the three
 * filter tabs with their slider presets, the pro lock on glitch rows, and the dialog raised when
 * the tab changes while a filter is chosen. Each test opens its own editor with open(video) and
 * reads state back through helpers such as visible, sliders, filterValues and shownFilter.
 * Purchases go through buyThroughPro on the same controller, so the asserts after them see the
 * bought state. The last test waits for ffmpeg to render the chosen filter into WORK_1.
 */
package com.renrezo.glitch_special_filters;

import static com.renrezo.glitch_special_filters.EditorTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renrezo.stubs.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The editor's first jobs: loading the video, the three filter tabs, and the save dialog between tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityFiltersTest {

    /**
     * Re-added in setUp before every test, so no test sees a file another one made.
     */
    private File video;

    @Before
    public void setUp() {
        freshDevice();
        // freshDevice runs first so this clip lands on an empty device; 2 s, 320 x 240 and a sound
        // track are what the later duration, 4:3 and audio asserts rely on.
        video = Device.addVideo("DCIM/Camera/clip.mp4", 2, 320, 240, true);
    }

    @Test
    public void theVideoLoopsInTheFilterViewUnderAWatermarkThatPurchase2Removes() {
        ActivityController<MainActivity> editor = open(video);
        MainActivity a = editor.get();
        MediaPlayer player = preview(a).getMediaPlayer();
        assertEquals(video.getPath(), previewPath(a));
        assertTrue(player.isLooping());
        // The field is private, so it is read by reflection; 2 is the clip's length in seconds.
        assertEquals(Integer.valueOf(2), ReflectionHelpers.getField(a, "durationSeconds"));
        assertTrue(visible(a, R.id.watermark_lay));
        assertTrue(visible(a, R.id.glitch_watermark));
        // on first load the layer covers the video's 4:3 area of the filter view, the watermark in its corner
        View layer = a.findViewById(R.id.watermark_lay);
        View view = preview(a);
        assertEquals(view.getWidth(), layer.getWidth());
        // A 4:3 clip fills the view's width, so the layer height is three quarters of it with
        // integer division: a 400 px wide view gives 300.
        assertEquals(view.getWidth() * 3 / 4, layer.getHeight());
        View mark = a.findViewById(R.id.glitch_watermark);
        // The mark must have a size and sit strictly inside the layer, its right and bottom edges
        // short of the layer's.
        assertTrue(mark.getWidth() > 0 && mark.getRight() < layer.getWidth() && mark.getBottom() < layer.getHeight());

        a.findViewById(R.id.glitch_watermark).performClick();
        // Tapping the watermark starts the purchase path, and buyThroughPro completes purchase 2
        // on this same controller.
        buyThroughPro(editor, WATERMARK);
        assertFalse(visible(a, R.id.watermark_lay));
        // A newly opened editor also hides the layer, so the purchase outlives the activity that
        // made it.
        assertFalse(visible(open(video).get(), R.id.watermark_lay));
    }

    @Test
    public void eachTabListsItsFiltersAndAFreeOneAppliesItsFilterAndSliderPreset() {
        MainActivity a = open(video).get();
        assertEquals(26, rowCount(a, R.id.glitch_name_listview));
        // The list and filterCount must agree on 26, which is what lets a row index be compared
        // with shownFilter.
        assertEquals(26, filterCount(a));
        row(a, R.id.glitch_name_listview, 3).performClick();
        assertEquals(3, shownFilter(a));
        assertTrue(visible(a, R.id.seek_lay));
        assertArrayEquals(new int[]{50, 50, 50}, sliders(a));
        // Slider progress maps to filter values by dividing by 100, so the preset 50 becomes .5.
        assertArrayEquals(new float[]{.5f, .5f, .5f}, filterValues(a), 1e-6f);
        ((SeekBar) a.findViewById(R.id.seek_1)).setProgress(30);
        ((SeekBar) a.findViewById(R.id.seek_2)).setProgress(80);
        ((SeekBar) a.findViewById(R.id.seek_3)).setProgress(10);
        // The same division turns 30, 80 and 10 into .3, .8 and .1, within 1e-6.
        assertArrayEquals(new float[]{.3f, .8f, .1f}, filterValues(a), 1e-6f);
        a.findViewById(R.id.done).performClick();
        // Going back to row 0 before switching tabs lets the next tab open at once, with no dialog
        // to answer.
        row(a, R.id.glitch_name_listview, 0).performClick();

        a.findViewById(R.id.filters_icon).performClick();
        assertTrue(visible(a, R.id.colorfilters_listview));
        assertEquals(17, rowCount(a, R.id.colorfilters_listview));
        assertEquals(17, filterCount(a));
        row(a, R.id.colorfilters_listview, 2).performClick();
        userWaits(500);
        assertEquals(2, shownFilter(a));
        assertArrayEquals(new int[]{100, 100, 50}, sliders(a));
        // Colour row 2's preset is 100, 100, 50, which the division by 100 turns into 1, 1 and .5.
        assertArrayEquals(new float[]{1f, 1f, .5f}, filterValues(a), 1e-6f);
        row(a, R.id.colorfilters_listview, 0).performClick();

        a.findViewById(R.id.glitch_2_icon).performClick();
        assertTrue(visible(a, R.id.vintage_filters_listview));
        assertEquals(21, rowCount(a, R.id.vintage_filters_listview));
        assertEquals(21, filterCount(a));
        row(a, R.id.vintage_filters_listview, 4).performClick();
        assertEquals(4, shownFilter(a));
        // No free row in any of the three tabs started another activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aLockedGlitchOrASwipeOntoOneOpensProUntilGlitchesAreBoughtThere() {
        ActivityController<MainActivity> editor = open(video);
        MainActivity a = editor.get();
        assertFalse(proLabelShown(a, R.id.glitch_name_listview, 5));
        // Row 5 shows no pro label and row 6 does, which is where the locked glitches begin.
        assertTrue(proLabelShown(a, R.id.glitch_name_listview, 6));
        row(a, R.id.glitch_name_listview, 7).performClick();
        assertStarted(a, ProActivity.class);
        // The locked row starts ProActivity and leaves filter 0 shown.
        assertEquals(0, shownFilter(a));

        row(a, R.id.glitch_name_listview, 5).performClick();
        swipeLeft(a);
        // A left swipe from free row 5 toward locked row 6 leaves filter 5 shown.
        assertEquals(5, shownFilter(a));
        // After this purchase row 6 loses its label, as the next assert checks.
        buyThroughPro(editor, GLITCH);

        assertFalse(proLabelShown(a, R.id.glitch_name_listview, 6));
        row(a, R.id.glitch_name_listview, 5).performClick();
        swipeLeft(a);
        userWaits(300);
        assertEquals(6, shownFilter(a));
        // After the purchase the same swipe reaches 6, and its preset 20, 100, 70 is on the
        // sliders after a 300 ms wait.
        assertArrayEquals(new int[]{20, 100, 70}, sliders(a));
        row(a, R.id.glitch_name_listview, 7).performClick();
        assertEquals(7, shownFilter(a));
        // Once bought, row 7 is shown directly instead of starting ProActivity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void changingTabWithAFilterChosenAsksToDiscardOrApplyIt() throws Exception {
        MainActivity a = open(video).get();
        row(a, R.id.glitch_name_listview, 2).performClick();
        a.findViewById(R.id.filters_icon).performClick();
        Dialog discard = awaitDialog();
        // The glitch list stays up until the dialog is answered.
        assertTrue(visible(a, R.id.glitch_name_listview));
        discard.findViewById(R.id.cross_dialog).performClick();
        assertFalse(discard.isShowing());
        assertTrue(visible(a, R.id.colorfilters_listview));
        assertEquals(17, filterCount(a));
        // The cross discards the choice: the colour tab opens with its 17 filters and no render
        // progress appears.
        assertFalse(visible(a, R.id.progress_lay));

        row(a, R.id.colorfilters_listview, 1).performClick();
        userWaits(1500);
        a.findViewById(R.id.glitch_2_icon).performClick();
        Dialog apply = awaitDialog();
        // The second tab change raises a new dialog instance.
        assertNotSame(discard, apply);
        apply.findViewById(R.id.done_dialog).performClick();
        assertTrue(visible(a, R.id.progress_lay));
        assertEquals("0%", ((TextView) a.findViewById(R.id.progress_tv)).getText().toString());
        assertTrue(Device.idleUntil(() -> !visible(a, R.id.progress_lay), 30000));
        // Done on the dialog renders the filter: progress shows from 0%, and once ffmpeg finishes
        // within 30 s of idling it is hidden at 100%.
        assertEquals("100%", ((TextView) a.findViewById(R.id.progress_tv)).getText().toString());
        assertFalse(a.isFinishing());
        // The editor stays open and moves on to the vintage tab that the icon asked for.
        assertTrue(visible(a, R.id.vintage_filters_listview));
        assertEquals(WORK_1.getPath(), previewPath(a));
        assertTrue(probe(WORK_1), probe(WORK_1).contains("codec_name=h264|codec_type=video|width=320|height=240"));
        assertTrue(probe(WORK_1), probe(WORK_1).contains("codec_type=audio"));
        assertEquals(2.0, duration(WORK_1), 0.2);
        // The render lands in WORK_1 and becomes the preview, keeping the 320 x 240 h264 video,
        // the audio stream and the 2 s length within 0.2 s, while the source clip stays in place.
        assertTrue(video.exists());
    }
}
