package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Cuts the colours down to a few flat bands and gives them one of ten looks: 0 colour, 1 grey,
 * 2 sepia, 3 blue-orange duotone, 4 four-colour pop art, 5 cold, 6 warm, 7 negative, 8 night
 * vision green, 9 vivid.
 */
public final class PosterizeFilter extends GlFilter {
    // The GLSL line for each look. It reads the colour bands c and the grey bands g and sets col.
    private static final String[] LOOKS = {
            "    col = c;\n",
            "    col = vec3(g);\n",
            "    col = g * vec3(1.07, 0.74, 0.43);\n",
            "    col = mix(vec3(0.1, 0.05, 0.35), vec3(1.0, 0.6, 0.2), g);\n",
            "    col = mix(mix(vec3(0.1, 0.0, 0.3), vec3(0.9, 0.1, 0.4), step(0.25, g)),"
                    + " mix(vec3(0.1, 0.7, 0.9), vec3(1.0, 0.95, 0.3), step(0.75, g)), step(0.5, g));\n",
            "    col = c * vec3(0.7, 0.9, 1.2);\n",
            "    col = c * vec3(1.2, 0.9, 0.7);\n",
            "    col = 1.0 - c;\n",
            "    col = g * vec3(0.1, 1.0, 0.2);\n",
            "    col = mix(vec3(dot(c, vec3(0.299, 0.587, 0.114))), c, sliderValue3 * 2.0);\n"};

    // Index into LOOKS, 0 to 9.
    private int look;

    public PosterizeFilter(int look) {
        this.look = look;
    }

    @Override
    public GlFilter copy() {
        return new PosterizeFilter(look);
    }

    @Override
    public String getFragmentSource() {
        // Each channel, and the luma, is rounded to one of 16 − 13 × sliderValue2 levels (3 at
        // slider 1, 16 at slider 0). sliderValue blends the look over the source, so 0 shows it
        // untouched. Only look 9 declares sliderValue3: it sets the saturation, 0 grey to 2 double.
        return "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +
                "            uniform lowp float sliderValue ;\n" +
                "            uniform lowp float sliderValue2 ;\n" +
                (look == 9 ? "            uniform lowp float sliderValue3 ;\n" : "") +
                "void main()\n" +
                "{\n" +
                "    float steps = floor(mix(16.0, 3.0, sliderValue2)) - 1.0;\n" +
                "    lowp vec4 src = texture2D(externalTexture, textureCoord);\n" +
                "    lowp vec3 c = floor(src.rgb * steps + 0.5) / steps;\n" +
                "    lowp float g = floor(dot(src.rgb, vec3(0.299, 0.587, 0.114)) * steps + 0.5) / steps;\n" +
                "    lowp vec3 col;\n" +
                LOOKS[look] +
                "    gl_FragColor = vec4(mix(src.rgb, clamp(col, 0.0, 1.0), sliderValue), src.a);\n" +
                "}\n" +
                "    ";
    }
}
