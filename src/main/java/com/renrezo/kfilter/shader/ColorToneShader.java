package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Split toning: shadows lean to teal and highlights to orange.
 */
public final class ColorToneShader extends GlFilter {
    @Override
    public GlFilter copy() {
        return new ColorToneShader();
    }

    @Override
    public String getFragmentSource() {
        // The tone moves from teal to orange as the luma goes from 0.2 to 0.8, and shifts the
        // colour by up to ±0.2 per channel. sliderValue blends it over the source, so 0 shows it
        // untouched.
        return "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +
                "            uniform lowp float sliderValue ;\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 src = texture2D(externalTexture, textureCoord);\n" +
                "    lowp float luma = dot(src.rgb, vec3(0.299, 0.587, 0.114));\n" +
                "    lowp vec3 tone = mix(vec3(0.0, 0.45, 0.55), vec3(1.0, 0.6, 0.25), smoothstep(0.2, 0.8, luma));\n" +
                "    lowp vec3 toned = clamp(src.rgb + (tone - 0.5) * 0.4, 0.0, 1.0);\n" +
                "    gl_FragColor = vec4(mix(src.rgb, toned, sliderValue), src.a);\n" +
                "}\n" +
                "    ";
    }
}
