/*
 * Runs MetadataProvider against the RecordingGles20 shadow, where program 3 declares only ticks
 * and level, to show that uniforms are uploaded only after loadUniformLocations and only for names
 * the program has.
 */
package com.renrezo.kfilter.shader.uniform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrezo.kfilter.RecordingGles20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGles20.class)
public class MetadataProviderTest {

    @Test
    public void uploadsEachDeclaredUniformsValueForTheTimeByItsTypeAndSkipsTheRest() {
        RecordingGles20.reset();
        RecordingGles20.declare(3, "ticks", "level");
        Map<String, Function1<Long, UniformValue>> functions = new LinkedHashMap<>();
        functions.put("ticks", time -> new UniformValue.IntValue((int) (time / 10)));
        functions.put("level", time -> new UniformValue.FloatValue(time / 4000f));
        // Throwing here shows that a function is never called for a name whose location came back
        // -1.
        functions.put("absent", time -> {
            throw new AssertionError("the function of a uniform the program lacks was called");
        });
        MetadataProvider provider = new MetadataProvider(functions);

        // With no locations loaded yet, applying uploads nothing.
        provider.applyUniforms(5000);
        assertTrue(RecordingGles20.uploads.isEmpty());

        provider.loadUniformLocations(3);
        provider.applyUniforms(5000);
        // For time 5000, ticks is 5000 / 10 = 500 as an Integer and level is 5000 / 4000f = 1.25
        // as a Float; the boxed values are compared, so the upload's type matters.
        assertEquals(500, RecordingGles20.uploaded(3, "ticks"));
        assertEquals(1.25f, RecordingGles20.uploaded(3, "level"));
        assertEquals(2, RecordingGles20.uploads.size());
    }
}
