/*
 * Recolors the external texture: each pixel is scaled by twice its own red level and its red gets
 * a time-driven offset, with sliderValue setting how fast that offset changes. Fragments with x
 * below iMouse.x keep the plain source color.
 */
package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * A filter that shifts the colors of the external source over time.
 */
public final class WaveFilter extends GlFilter {

    @Override
    public String getFragmentSource() {
        // (factor·factor·freq)/factor reduces to 2·red, so a pixel with red 0.5 keeps its color
        // while one with red 0.25 is halved. The offset is mod(t/10, 0.1 + sin t), where t is
        // seconds × 10 × sliderValue, that is 7 per second at 0.7.
        return  "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +

                "            uniform int kfilterTime;\n" +

                "uniform lowp float sliderValue ;\n" +
                "uniform lowp vec2 iMouse;\n" +

                "void main()\n" +

                "{\n" +
                "    lowp float iGlobalTime = float(kfilterTime) / 1000.0;\n" +
                "    lowp float factor = 2.0  ;\n" +
                "    lowp vec2 uv =  textureCoord.xy; ///iResolution.xy;\n" +
                "    lowp float t = iGlobalTime * (10.0 * sliderValue) ;\n" +
                "    lowp float freq = texture2D(externalTexture,uv).x;\n" +
                "    uv.x/=1.0;\n" +
                "    lowp vec3 tx = texture2D(externalTexture,uv).rgb * (factor*factor*freq)/factor;\n" +
                "    tx.r+=mod(0.+t/10.0,0.1+sin(t));\n" +
                "    lowp vec4 fragColor;\n" +
                "    lowp vec3 texColor = texture2D(externalTexture,uv).rgb;\n" +
                "    if (textureCoord.x < iMouse.x)\n" +
                "    {\n" +
                "        fragColor = vec4(texColor, 1.0);\n" +
                "    }\n" +
                "    else\n" +
                "    {\n" +
                "        fragColor = vec4(vec3(tx),1.0);\n" +
                "    }\n" +
                "    gl_FragColor = fragColor;\n" +
                "       }\n" +
                "    ";

    }

    @Override
    public GlFilter copy() {
        // The copy shares the static slider levels, so its color cycle runs at the same speed.
        return new WaveFilter();
    }


}
