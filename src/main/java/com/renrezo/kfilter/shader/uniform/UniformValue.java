package com.renrezo.kfilter.shader.uniform;

/**
 * A closed class hierarchy representing the value of a uniform that will be applied to the correct call to
 * [android.opengl.GLES20.glUniform] according to subclass type
 */
public abstract class UniformValue {

    // Only the nested subclasses can extend this class
    private UniformValue() {
    }

    /**
     * A uniform that is an int
     */
    public static final class IntValue extends UniformValue {
        private final int value;

        /**
         * MetadataProvider sends this value to glUniform1i.
         */
        public IntValue(int value) {
            super();
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    /**
     * A uniform that is a float
     */
    public static final class FloatValue extends UniformValue {
        private final float value;

        public FloatValue(float value) {
            super();
            this.value = value;
        }

        /**
         * MetadataProvider sends this value to glUniform1f.
         */
        public final float getValue() {
            return value;
        }
    }
}
