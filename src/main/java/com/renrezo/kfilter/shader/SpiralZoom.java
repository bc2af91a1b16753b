package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Zooms without end into copies of the frame nested inside it. Variant 1 also twists the copies
 * into a turning spiral.
 */
public final class SpiralZoom extends GlFilter {
    // 1 draws the spiral; any other value draws the plain endless zoom.
    private int variant;

    public SpiralZoom(int variant) {
        this.variant = variant;
    }

    @Override
    public GlFilter copy() {
        return new SpiralZoom(variant);
    }

    @Override
    public String getFragmentSource() {
        // Each copy is half the size of the one around it, and the zoom doubles the scale every
        // 2 / sliderValue seconds, so one cycle ends where it began. Every point is scaled by a
        // power of two until it lies in the outer band of the frame (0.25 to 0.5 from the centre
        // in the larger axis). The spiral turns each point by a quarter turn per doubling of its
        // distance, measured with x scaled by frameWidth / frameHeight so the turn keeps its
        // shape, and spins a full turn per zoom cycle.
        return "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +
                "            uniform int kfilterTime;\n" +
                "            uniform lowp float sliderValue ;\n" +
                "            uniform float frameWidth ;\n" +
                "            uniform float frameHeight ;\n" +
                "void main()\n" +
                "{\n" +
                "    float iGlobalTime = float(kfilterTime) / 1000.0;\n" +
                "    float z = fract(mod(iGlobalTime, 20.0) * sliderValue * 0.5);\n" +
                "    vec2 q = (textureCoord - 0.5) * exp2(-z);\n" +
                "    if (" + variant + " == 1)\n" +
                "    {\n" +
                "        float aspect = frameWidth / frameHeight;\n" +
                "        q.x *= aspect;\n" +
                "        float a = log2(max(length(q), 0.0001)) * 1.5707963 + z * 7.8539816;\n" +
                "        q = mat2(cos(a), sin(a), -sin(a), cos(a)) * q;\n" +
                "        q.x /= aspect;\n" +
                "    }\n" +
                "    float m = max(abs(q.x), abs(q.y));\n" +
                "    q *= exp2(floor(-log2(max(m, 0.0001) * 2.0)));\n" +
                "    gl_FragColor = texture2D(externalTexture, q + 0.5);\n" +
                "}\n" +
                "    ";
    }
}
