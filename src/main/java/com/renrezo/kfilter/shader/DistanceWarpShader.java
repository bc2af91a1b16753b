package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Pulls the frame towards its centre by an amount that grows with distance and pulses, leaving
 * a motion trail.
 */
public final class DistanceWarpShader extends GlFilter {
    @Override
    public GlFilter copy() {
        return new DistanceWarpShader();
    }

    @Override
    public String getFragmentSource() {
        // A pixel at distance r from the centre samples r × (1 − 0.5 × sliderValue × r × pulse),
        // where the pulse runs 0 to 1 at 6 × sliderValue2 radians per second. Six samples, each
        // 0.15 × sliderValue3 radians of pulse older, are averaged for the trail, so slider 3 at 0
        // gives one sharp image. The sum reaches 6, past the lowp range, so it is mediump.
        return "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +
                "            uniform int kfilterTime;\n" +
                "            uniform lowp float sliderValue ;\n" +
                "            uniform lowp float sliderValue2 ;\n" +
                "            uniform lowp float sliderValue3 ;\n" +
                "void main()\n" +
                "{\n" +
                "    float iGlobalTime = float(kfilterTime) / 1000.0;\n" +
                "    float t = mod(iGlobalTime, 20.0) * (sliderValue2 * 6.0);\n" +
                "    vec2 d = textureCoord - 0.5;\n" +
                "    float dist = length(d);\n" +
                "    vec3 col = vec3(0.0);\n" +
                "    for (int i = 0; i < 6; i++) {\n" +
                "        float pulse = 0.5 + 0.5 * sin(t - float(i) * sliderValue3 * 0.15);\n" +
                "        col += texture2D(externalTexture, 0.5 + d * (1.0 - sliderValue * 0.5 * dist * pulse)).rgb;\n" +
                "    }\n" +
                "    gl_FragColor = vec4(col / 6.0, 1.0);\n" +
                "}\n" +
                "    ";
    }
}
