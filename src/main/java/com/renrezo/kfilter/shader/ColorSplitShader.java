package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Splits the colour channels outwards from the centre, growing towards the edges and pulsing.
 */
public final class ColorSplitShader extends GlFilter {
    @Override
    public GlFilter copy() {
        return new ColorSplitShader();
    }

    @Override
    public String getFragmentSource() {
        // The offset is the distance from the centre × 0.12 × sliderValue, scaled between 0.5 and
        // 1 by a pulse of 6 × sliderValue3 radians per second. sliderValue2 turns its direction by
        // up to half a turn: 0 is radial, 0.5 runs around the centre, 1 points inwards. Red and
        // blue take opposite offsets, green stays.
        return "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +
                "            uniform int kfilterTime;\n" +
                "            uniform lowp float sliderValue ;\n" +
                "            uniform lowp float sliderValue2 ;\n" +
                "            uniform lowp float sliderValue3 ;\n" +
                "            #define PI 3.1415926535\n" +
                "void main()\n" +
                "{\n" +
                "    float iGlobalTime = float(kfilterTime) / 1000.0;\n" +
                "    float pulse = 0.75 + 0.25 * sin(mod(iGlobalTime, 20.0) * sliderValue3 * 6.0);\n" +
                "    float a = sliderValue2 * PI;\n" +
                "    vec2 d = textureCoord - 0.5;\n" +
                "    vec2 off = mat2(cos(a), sin(a), -sin(a), cos(a)) * d * (0.12 * sliderValue * pulse);\n" +
                "    lowp vec4 c = texture2D(externalTexture, textureCoord);\n" +
                "    c.r = texture2D(externalTexture, textureCoord + off).r;\n" +
                "    c.b = texture2D(externalTexture, textureCoord - off).b;\n" +
                "    gl_FragColor = c;\n" +
                "}\n" +
                "    ";
    }
}
