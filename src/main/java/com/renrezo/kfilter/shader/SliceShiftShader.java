package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Moves horizontal slices of the frame from side to side on a sine.
 */
public final class SliceShiftShader extends GlFilter {
    @Override
    public GlFilter copy() {
        return new SliceShiftShader();
    }

    @Override
    public String getFragmentSource() {
        // 20 slices, each 0.7 radians ahead of the one below. A slice moves by up to 0.25 ×
        // sliderValue and wraps at the edges. The sine runs at 4 × sliderValue2 radians per
        // second, so slider 2 at 0 freezes it; time wraps every 20 seconds.
        return "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +
                "            uniform int kfilterTime;\n" +
                "            uniform lowp float sliderValue ;\n" +
                "            uniform lowp float sliderValue2 ;\n" +
                "void main()\n" +
                "{\n" +
                "    float iGlobalTime = float(kfilterTime) / 1000.0;\n" +
                "    float t = mod(iGlobalTime, 20.0) * (sliderValue2 * 4.0);\n" +
                "    float slice = floor(textureCoord.y * 20.0);\n" +
                "    float shift = sin(slice * 0.7 + t) * sliderValue * 0.25;\n" +
                "    gl_FragColor = texture2D(externalTexture, vec2(fract(textureCoord.x + shift), textureCoord.y));\n" +
                "}\n" +
                "    ";
    }
}
