/*
 * Checks that OutputPaths.buildOutputPath swaps the last extension of the file name for the type's
 * own (.mp4 for VIDEO, .png for IMAGE) and only drops it for NONE.
 */
package com.renrezo.kfilter.output;

import static org.junit.Assert.assertEquals;

import com.renrezo.kfilter.MediaType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutputPathsTest {

    @Test
    public void theLastExtensionOfTheFileNameBecomesTheTypes() {
        assertEquals("/sdcard/GlitchPro/clip.v1.mp4", OutputPaths.buildOutputPath(MediaType.VIDEO, "/sdcard/GlitchPro/clip.v1.mov"));
        assertEquals("/sdcard/GlitchPro/clip.v1.png", OutputPaths.buildOutputPath(MediaType.IMAGE, "/sdcard/GlitchPro/clip.v1.mov"));
        // The whole of ".hidden" is taken as the extension, so only ".png" is left.
        assertEquals(".png", OutputPaths.buildOutputPath(MediaType.IMAGE, ".hidden"));
    }

    @Test
    public void aDotInAFolderNameIsNoExtension() {
        assertEquals("/sdcard/a.b/clip.mp4", OutputPaths.buildOutputPath(MediaType.VIDEO, "/sdcard/a.b/clip"));
        // Backslash separators are honoured too, so the dot in the folder a.b is passed over here
        // as well.
        assertEquals("C:\\a.b\\clip.mp4", OutputPaths.buildOutputPath(MediaType.VIDEO, "C:\\a.b\\clip"));
    }

    @Test
    public void anyOtherTypeOnlyLosesTheExtension() {
        assertEquals("/sdcard/clip", OutputPaths.buildOutputPath(MediaType.NONE, "/sdcard/clip.mov"));
    }
}
