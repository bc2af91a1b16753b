package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Tears random lines sideways, splits red from blue and inverts the odd block.
 */
public final class GlitchEffect extends GlFilter {
    @Override
    public GlFilter copy() {
        return new GlitchEffect();
    }

    @Override
    public String getFragmentSource() {
        // The glitch is picked afresh 2 + 18 × sliderValue2 times a second. Of 30 lines, up to 30%
        // (× sliderValue) tear sideways by up to ±0.1 × sliderValue. Red and blue part by up to
        // 0.01 × sliderValue, and up to 5% of 8 × 12 blocks show their negative. Slider 1 at 0
        // leaves the image as it is.
        return "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +
                "            uniform int kfilterTime;\n" +
                "            uniform lowp float sliderValue ;\n" +
                "            uniform lowp float sliderValue2 ;\n" +
                "float rand(vec2 co){\n" +
                "    return fract(sin(dot(co.xy ,vec2(12.9898,78.233))) * 43758.5453);\n" +
                "}\n" +
                "void main()\n" +
                "{\n" +
                "    float iGlobalTime = float(kfilterTime) / 1000.0;\n" +
                "    float t = floor(mod(iGlobalTime, 60.0) * (2.0 + sliderValue2 * 18.0));\n" +
                "    float line = floor(textureCoord.y * 30.0);\n" +
                "    float tear = step(1.0 - 0.3 * sliderValue, rand(vec2(line, t)));\n" +
                "    vec2 uv = textureCoord;\n" +
                "    uv.x = fract(uv.x + tear * (rand(vec2(t, line + 7.0)) - 0.5) * 0.2 * sliderValue);\n" +
                "    vec2 split = vec2(0.01 * sliderValue * rand(vec2(t, 3.0)), 0.0);\n" +
                "    lowp vec4 c = texture2D(externalTexture, uv);\n" +
                "    c.r = texture2D(externalTexture, uv + split).r;\n" +
                "    c.b = texture2D(externalTexture, uv - split).b;\n" +
                "    vec2 block = floor(textureCoord * vec2(8.0, 12.0));\n" +
                "    lowp float inv = step(1.0 - 0.05 * sliderValue, rand(block + t));\n" +
                "    c.rgb = mix(c.rgb, 1.0 - c.rgb, inv);\n" +
                "    gl_FragColor = c;\n" +
                "}\n" +
                "    ";
    }
}
