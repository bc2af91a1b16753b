package com.renrezo.kfilter.shader.uniform;

import android.opengl.GLES20;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * A provider for metadata such as uniforms. Will map uniform locations and provide [applyUniforms]
 * so you can easily pass in a [timeFunctions] map and time passed in will return the values
 * for the uniforms.
 *
 * @param metadataMap a map of uniform names to functions that provide the current value of the
 * uniform for a given time
 *
 */
public final class MetadataProvider {

    private final Map<String, Function1<Long, UniformValue>> timeFunctions;
    private final Map<String, Integer> uniformLocations;

    public MetadataProvider(Map<String, ? extends Function1<? super Long, ? extends UniformValue>> metadataMap) {
        // The caller's map is stored as given, not copied, so its keys and functions are the ones
        // read on every frame.
        this.timeFunctions = (Map<String, Function1<Long, UniformValue>>) (Map) metadataMap;
        // Holds only the names found in the program. LinkedHashMap keeps the order in which they
        // were found.
        this.uniformLocations = new LinkedHashMap<String, Integer>();
    }

    /**
     * Load the uniform locations from the currently active shader program
     *
     * @param shaderProgram the current shader program
     */
    public final void loadUniformLocations(int shaderProgram) {

        // Locations belong to one program, so this must run after linking and again for any new
        // program before applyUniforms; the last program's are dropped.
        this.uniformLocations.clear();
        for (String key :
                this.timeFunctions.keySet()) {


            int newUniformLocation;

            newUniformLocation = GLES20.glGetUniformLocation(shaderProgram, key);

            // glGetUniformLocation returns -1 for names that are not active uniforms. Those names
            // get no entry and are never set.
            if ((newUniformLocation >= 0)) {
                this.uniformLocations.put(key, newUniformLocation);
            } else {
                Log.e("MetadataProvider", "Ignored uniform named " + key + " as it was not present in the shaderProgram when initialising the MetadataProvider");
            }
        }

    }

    /**
     * Apply the changing uniforms to the current fragment frame shader
     *
     * @param timeMs the time for which to render
     */
    public final void applyUniforms(long timeMs) {
        // glUniform writes to the program currently in use, so that program must be bound before
        // this call.
        for (String key :
                this.timeFunctions.keySet()) {
            // A name with no loaded location is skipped without calling its function.
            Integer currentUniformLocation = this.uniformLocations.get(key);
            if (currentUniformLocation != null) {
                Function1<Long, UniformValue> currentTimeFunction = this.timeFunctions.get(key);
                if (currentTimeFunction != null) {
                    UniformValue value = currentTimeFunction.invoke(timeMs);

                    // A null result or any other subclass sets nothing.
                    if (value instanceof UniformValue.FloatValue) {
                        GLES20.glUniform1f(currentUniformLocation, ((UniformValue.FloatValue) value).getValue());
                    } else if (value instanceof UniformValue.IntValue) {
                        GLES20.glUniform1i(currentUniformLocation, ((UniformValue.IntValue) value).getValue());
                    }
                }
            }
        }
    }

}
