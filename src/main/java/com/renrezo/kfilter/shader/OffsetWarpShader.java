package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Throws random rectangles of the frame out of place, with their colours split.
 */
public final class OffsetWarpShader extends GlFilter {
    @Override
    public GlFilter copy() {
        return new OffsetWarpShader();
    }

    @Override
    public String getFragmentSource() {
        // The glitch is picked afresh 1 + 14 × sliderValue3 times a second, each time on a new grid
        // of 4 to 16 by 6 to 24 blocks. About 30% of the blocks move by up to ±0.15 ×
        // sliderValue, wrapping at the edges, and in them red and blue part by 0.03 ×
        // sliderValue2.
        return "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +
                "            uniform int kfilterTime;\n" +
                "            uniform lowp float sliderValue ;\n" +
                "            uniform lowp float sliderValue2 ;\n" +
                "            uniform lowp float sliderValue3 ;\n" +
                "float rand(vec2 co){\n" +
                "    return fract(sin(dot(co.xy ,vec2(12.9898,78.233))) * 43758.5453);\n" +
                "}\n" +
                "void main()\n" +
                "{\n" +
                "    float iGlobalTime = float(kfilterTime) / 1000.0;\n" +
                "    float t = floor(mod(iGlobalTime, 60.0) * (1.0 + sliderValue3 * 14.0));\n" +
                "    vec2 grid = floor(vec2(4.0, 6.0) + rand(vec2(t, 9.1)) * vec2(12.0, 18.0));\n" +
                "    vec2 block = floor(textureCoord * grid);\n" +
                "    float on = step(0.7, rand(block + t));\n" +
                "    vec2 off = (vec2(rand(block.yx + t), rand(block + t + 5.0)) - 0.5) * sliderValue * 0.3 * on;\n" +
                "    vec2 uv = fract(textureCoord + off);\n" +
                "    vec2 split = vec2(sliderValue2 * 0.03 * on, 0.0);\n" +
                "    lowp vec4 c = texture2D(externalTexture, uv);\n" +
                "    c.r = texture2D(externalTexture, fract(uv + split)).r;\n" +
                "    c.b = texture2D(externalTexture, fract(uv - split)).b;\n" +
                "    gl_FragColor = c;\n" +
                "}\n" +
                "    ";
    }
}
