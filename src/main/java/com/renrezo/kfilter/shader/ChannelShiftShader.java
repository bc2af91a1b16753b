package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Pushes the red, green and blue channels apart towards the corners of a turning triangle.
 */
public final class ChannelShiftShader extends GlFilter {
    @Override
    public GlFilter copy() {
        return new ChannelShiftShader();
    }

    @Override
    public String getFragmentSource() {
        // The three directions lie 120 degrees apart and turn once every 12 seconds. The split
        // grows and shrinks as a triangle wave with a 2 second period, up to 0.04 × sliderValue, so
        // slider 0 leaves the image as it is. Time wraps every 12 seconds, where both repeat.
        return "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +
                "            uniform int kfilterTime;\n" +
                "            uniform lowp float sliderValue ;\n" +
                "void main()\n" +
                "{\n" +
                "    float iGlobalTime = mod(float(kfilterTime) / 1000.0, 12.0);\n" +
                "    float tri = abs(mod(iGlobalTime, 2.0) - 1.0);\n" +
                "    float amount = sliderValue * 0.04 * tri;\n" +
                "    float a = iGlobalTime * 0.5235988;\n" +
                "    vec2 dirR = vec2(sin(a), cos(a));\n" +
                "    vec2 dirG = vec2(sin(a + 2.0943951), cos(a + 2.0943951));\n" +
                "    vec2 dirB = vec2(sin(a + 4.1887902), cos(a + 4.1887902));\n" +
                "    lowp vec4 c = texture2D(externalTexture, textureCoord);\n" +
                "    c.r = texture2D(externalTexture, textureCoord + dirR * amount).r;\n" +
                "    c.g = texture2D(externalTexture, textureCoord + dirG * amount).g;\n" +
                "    c.b = texture2D(externalTexture, textureCoord + dirB * amount).b;\n" +
                "    gl_FragColor = c;\n" +
                "}\n" +
                "    ";
    }
}
