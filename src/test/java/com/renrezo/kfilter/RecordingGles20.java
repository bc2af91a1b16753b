package com.renrezo.kfilter;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test shadow of GLES20 that stands for one linked program per id: it answers uniform locations for
 * the names declared for that program (program * 100 + position, -1 for any other name, as GL does)
 * and records each uniform upload by location, boxed as Integer (glUniform1i) or Float (glUniform1f).
 */
@Implements(GLES20.class)
public class RecordingGles20 {

    private static final Map<Integer, List<String>> declared = new HashMap<>();
    public static final Map<Integer, Object> uploads = new HashMap<>();

    public static void reset() {
        declared.clear();
        uploads.clear();
    }

    public static void declare(int program, String... uniforms) {
        declared.put(program, Arrays.asList(uniforms));
    }

    /** The value last uploaded to the named uniform of the program, null if none was. */
    public static Object uploaded(int program, String uniform) {
        return uploads.get(glGetUniformLocation(program, uniform));
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        List<String> names = declared.get(program);
        return names == null || !names.contains(name) ? -1 : program * 100 + names.indexOf(name);
    }

    @Implementation
    protected static void glUniform1f(int location, float value) {
        if (location != -1) {
            uploads.put(location, value);
        }
    }

    @Implementation
    protected static void glUniform1i(int location, int value) {
        if (location != -1) {
            uploads.put(location, value);
        }
    }
}
