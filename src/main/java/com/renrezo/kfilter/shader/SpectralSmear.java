package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Smears the image sideways into a rainbow, each tap tinted by its own hue.
 */
public final class SpectralSmear extends GlFilter {
    @Override
    public GlFilter copy() {
        return new SpectralSmear();
    }

    @Override
    public String getFragmentSource() {
        // Eight taps spread sideways over 0.05 × sliderValue, breathing between 50% and 100% of
        // that every π seconds. Tap hues run from red to violet, and each channel is divided by its
        // summed tint, so a flat area keeps its colour and only edges turn to rainbow. The sums
        // reach about 3.6, past the lowp range, so they are mediump.
        return "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +
                "            uniform int kfilterTime;\n" +
                "            uniform lowp float sliderValue ;\n" +
                "void main()\n" +
                "{\n" +
                "    float iGlobalTime = mod(float(kfilterTime) / 1000.0, 6.2831853);\n" +
                "    float len = sliderValue * 0.05 * (0.75 + 0.25 * sin(iGlobalTime * 2.0));\n" +
                "    vec3 col = vec3(0.0);\n" +
                "    vec3 weight = vec3(0.0);\n" +
                "    for (int i = 0; i < 8; i++) {\n" +
                "        float f = float(i) / 7.0;\n" +
                "        lowp vec3 tint = clamp(abs(mod(f * 4.8 + vec3(0.0, 4.0, 2.0), 6.0) - 3.0) - 1.0, 0.0, 1.0);\n" +
                "        col += texture2D(externalTexture, textureCoord + vec2((f - 0.5) * len, 0.0)).rgb * tint;\n" +
                "        weight += tint;\n" +
                "    }\n" +
                "    gl_FragColor = vec4(col / weight, 1.0);\n" +
                "}\n" +
                "    ";
    }
}
