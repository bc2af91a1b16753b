/*
 * Tests GlFilter through PassthroughFilter, with RecordingGles20 shadowing the GL calls and
 * recording every upload by location. A test can therefore read the value sent to a named uniform
 * of a declared program. The tests cover when resize reports a change, which values draw uploads
 * and when, and when the filter and its render target are released. The slider values are static
 * and shared across all filters, so the after-method resets them to 0.7.
 */
package com.renrezo.kfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrezo.kfilter.gl.RenderTarget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** GlFilter's size rule and what its draw uploads to the program (through RecordingGles20). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGles20.class)
public class GlFilterTest {

    /**
     * The six uniforms a draw uploads, one value each.
     */
    private static final String[] UNIFORMS =
            {"kfilterTime", "sliderValue", "sliderValue2", "sliderValue3", "frameWidth", "frameHeight"};

    private static class SizedFilter extends PassthroughFilter {
        int sizeChanges;

        @Override
        public void onSizeChanged() {
            sizeChanges++;
        }
    }

    /** A target whose sampler sits at location 999. */
    private static class SamplerTarget extends RenderTarget {
        @Override
        public int getTextureLocation() {
            // A location the test reads directly from uploads, apart from the named uniforms.
            return 999;
        }
    }

    /** A target that counts its releases, and a filter that counts its own. */
    private static class CountingTarget extends RenderTarget {
        int releases;

        @Override
        public void release() {
            releases++;
        }
    }

    private static class CountingFilter extends PassthroughFilter {
        int releases;

        @Override
        public void onRelease() {
            releases++;
        }
    }

    @Before
    public void declarePrograms() {
        RecordingGles20.reset();
        RecordingGles20.declare(7, UNIFORMS);
        // Program 8 declares the same names in reverse order, so values are read by program and
        // name, not by position.
        RecordingGles20.declare(8, "frameHeight", "frameWidth", "sliderValue3", "sliderValue2", "sliderValue", "kfilterTime");
    }

    @After
    public void restoreSharedSliders() {
        // Without this reset, values set in one test would carry into later ones.
        DefaultSliders.defaultSliderValue = DefaultSliders.defaultSliderValue2 = DefaultSliders.defaultSliderValue3 = 0.7f;
    }

    @Test
    public void resizeAppliesOnlyAChangeOfSize() {
        SizedFilter filter = new SizedFilter();
        filter.resize(640, 480, 0, 0);
        // Same 640x480 with only the last two arguments changed, which is not a size change.
        filter.resize(640, 480, 10, 10);
        assertEquals(1, filter.sizeChanges);
        filter.resize(640, 360, 0, 0);
        // A new height is a change, and the new size is kept.
        assertEquals(2, filter.sizeChanges);
        assertEquals(640, filter.getWidth());
        assertEquals(360, filter.getHeight());
    }

    @Test
    public void drawUploadsTimeSharedSlidersSizeAndSamplerOnlyWhileInitialized() throws Throwable {
        GlFilter filter = new PassthroughFilter();
        filter.setRenderTarget(new SamplerTarget());
        filter.draw(100);
        // Before initProgram, draw uploads nothing, not even the time.
        assertTrue(RecordingGles20.uploads.isEmpty());

        filter.initProgram(7);
        // Draw later uploads this size as the floats 640 and 480.
        filter.resize(640, 480, 640, 480);
        // Set through another filter: the values are shared by every filter.
        GlFilter other = new PassthroughFilter();
        other.setSliderValue(0.25f);
        other.setSliderValue2(0.5f);
        other.setSliderValue3(0.75f);
        // Drops the uploads from earlier steps, so only this draw's values are checked.
        RecordingGles20.uploads.clear();
        filter.draw(2500);
        // The time goes up as the integer it was given.
        assertEquals(2500, RecordingGles20.uploaded(7, "kfilterTime"));
        assertEquals(0.25f, RecordingGles20.uploaded(7, "sliderValue"));
        assertEquals(0.5f, RecordingGles20.uploaded(7, "sliderValue2"));
        assertEquals(0.75f, RecordingGles20.uploaded(7, "sliderValue3"));
        assertEquals(640f, RecordingGles20.uploaded(7, "frameWidth"));
        assertEquals(480f, RecordingGles20.uploaded(7, "frameHeight"));
        // The target's sampler location gets texture unit 0.
        assertEquals(0, RecordingGles20.uploads.get(999));
    }

    @Test
    public void afterReleaseDrawUploadsNothingUntilANewProgramsLocationsAreUsed() throws Throwable {
        GlFilter filter = new PassthroughFilter();
        filter.initProgram(7);
        filter.release();
        RecordingGles20.uploads.clear();
        filter.draw(2500);
        // After release, draw sends nothing, though the filter once had a program.
        assertTrue(RecordingGles20.uploads.isEmpty());

        filter.initProgram(8);
        filter.draw(2500);
        assertEquals(2500, RecordingGles20.uploaded(8, "kfilterTime"));
        // The new program brings back exactly six uploads, at program 8's locations; no target is
        // set, so there is no sampler upload.
        assertEquals(UNIFORMS.length, RecordingGles20.uploads.size());
    }

    @Test
    public void theFilterKeepsItsTargetForItsProgramAndReleasesItOnReleaseOrReplacement() throws Throwable {
        CountingFilter filter = new CountingFilter();
        CountingTarget first = new CountingTarget();
        filter.setRenderTarget(first);
        filter.initProgram(7);
        filter.initProgram(7);
        assertEquals(0, filter.releases);
        // Initialising twice releases neither the filter nor its target.
        assertEquals(0, first.releases);

        filter.release();
        filter.release();
        assertEquals(1, filter.releases);
        // A second release does nothing more.
        assertEquals(1, first.releases);

        CountingTarget second = new CountingTarget();
        filter.setRenderTarget(second);
        filter.initProgram(8);
        assertEquals(0, second.releases);
        filter.setRenderTarget(new CountingTarget());
        // Replacing the target releases the old one.
        assertEquals(1, second.releases);
    }
}
