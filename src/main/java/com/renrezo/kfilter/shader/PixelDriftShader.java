package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Lets random blocks drift sideways and draws them in two tones, black or white.
 */
public final class PixelDriftShader extends GlFilter {
    @Override
    public GlFilter copy() {
        return new PixelDriftShader();
    }

    @Override
    public String getFragmentSource() {
        // The frame is cut into 16 × 24 blocks, picked afresh 8 times a second. Up to 40% of them
        // drift (40 × sliderValue percent), each by up to ±0.1 × sliderValue, wrapping at the
        // edges. A drifting block shows only whether its luma is above one half.
        return "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +
                "            uniform int kfilterTime;\n" +
                "            uniform lowp float sliderValue ;\n" +
                "float rand(vec2 co){\n" +
                "    return fract(sin(dot(co.xy ,vec2(12.9898,78.233))) * 43758.5453);\n" +
                "}\n" +
                "void main()\n" +
                "{\n" +
                "    float iGlobalTime = float(kfilterTime) / 1000.0;\n" +
                "    float frameStep = floor(mod(iGlobalTime, 100.0) * 8.0);\n" +
                "    vec2 block = floor(textureCoord * vec2(16.0, 24.0));\n" +
                "    float drifting = step(1.0 - sliderValue * 0.4, rand(block + frameStep));\n" +
                "    vec2 uv = textureCoord;\n" +
                "    uv.x = fract(uv.x + drifting * (rand(block.yx + frameStep) - 0.5) * 0.2 * sliderValue);\n" +
                "    lowp vec4 c = texture2D(externalTexture, uv);\n" +
                "    lowp float bit = step(0.5, dot(c.rgb, vec3(0.299, 0.587, 0.114)));\n" +
                "    c.rgb = mix(c.rgb, vec3(bit), drifting);\n" +
                "    gl_FragColor = c;\n" +
                "}\n" +
                "    ";
    }
}
