package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Frosted glass: every pixel is read from a small random offset, under a faint cold haze.
 */
public final class NoiseJitter extends GlFilter {
    @Override
    public GlFilter copy() {
        return new NoiseJitter();
    }

    @Override
    public String getFragmentSource() {
        // The offset is hashed from the pixel's own position, so the frost stays still while the
        // video plays. It reaches ±0.02 × sliderValue on each axis, and the haze mixes in 10% ×
        // sliderValue of a pale blue-white.
        return "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +
                "            uniform lowp float sliderValue ;\n" +
                "float rand(vec2 co){\n" +
                "    return fract(sin(dot(co.xy ,vec2(12.9898,78.233))) * 43758.5453);\n" +
                "}\n" +
                "void main()\n" +
                "{\n" +
                "    vec2 jitter = vec2(rand(textureCoord), rand(textureCoord.yx + 0.17)) - 0.5;\n" +
                "    lowp vec4 c = texture2D(externalTexture, textureCoord + jitter * sliderValue * 0.04);\n" +
                "    c.rgb = mix(c.rgb, vec3(0.9, 0.95, 1.0), 0.1 * sliderValue);\n" +
                "    gl_FragColor = c;\n" +
                "}\n" +
                "    ";
    }
}
