package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Splits red and blue sideways by a sine wave that runs down the frame.
 */
public final class RgbSplitWave extends GlFilter {
    @Override
    public GlFilter copy() {
        return new RgbSplitWave();
    }

    @Override
    public String getFragmentSource() {
        // Red moves one way and blue the other by up to 0.03 × sliderValue, green stays. The wave
        // has 2 + 30 × sliderValue2 radians per frame height and moves at 6 × sliderValue3 radians
        // per second; time wraps every 20 seconds.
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
                "    float t = mod(iGlobalTime, 20.0) * (sliderValue3 * 6.0);\n" +
                "    float freq = 2.0 + sliderValue2 * 30.0;\n" +
                "    vec2 shift = vec2(sin(textureCoord.y * freq + t) * sliderValue * 0.03, 0.0);\n" +
                "    lowp vec4 c = texture2D(externalTexture, textureCoord);\n" +
                "    c.r = texture2D(externalTexture, textureCoord + shift).r;\n" +
                "    c.b = texture2D(externalTexture, textureCoord - shift).b;\n" +
                "    gl_FragColor = c;\n" +
                "}\n" +
                "    ";
    }
}
