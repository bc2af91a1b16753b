package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Shows the frame as seen with a colour vision deficiency: red-blind, green-blind or blue-blind.
 */
public final class ColorBlindSimulation extends GlFilter {
    @Override
    public GlFilter copy() {
        return new ColorBlindSimulation();
    }

    @Override
    public String getFragmentSource() {
        // sliderValue picks the kind: 0 red-blind (protanopia), 0.5 green-blind (deuteranopia),
        // 1 blue-blind (tritanopia), with the matrices blended in between. The colour is on the
        // left of the matrix, so each written group of three gives the weights for one output
        // channel.
        return "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +
                "            uniform lowp float sliderValue ;\n" +
                "            const mat3 protan = mat3(0.567, 0.433, 0.0,  0.558, 0.442, 0.0,  0.0, 0.242, 0.758);\n" +
                "            const mat3 deutan = mat3(0.625, 0.375, 0.0,  0.7, 0.3, 0.0,  0.0, 0.3, 0.7);\n" +
                "            const mat3 tritan = mat3(0.95, 0.05, 0.0,  0.0, 0.433, 0.567,  0.0, 0.475, 0.525);\n" +
                "void main()\n" +
                "{\n" +
                "    float s = sliderValue * 2.0;\n" +
                "    mat3 m;\n" +
                "    if (s < 1.0)\n" +
                "    {\n" +
                "        m = protan + (deutan - protan) * s;\n" +
                "    }\n" +
                "    else\n" +
                "    {\n" +
                "        m = deutan + (tritan - deutan) * (s - 1.0);\n" +
                "    }\n" +
                "    lowp vec4 src = texture2D(externalTexture, textureCoord);\n" +
                "    gl_FragColor = vec4(clamp(src.rgb * m, 0.0, 1.0), src.a);\n" +
                "}\n" +
                "    ";
    }
}
