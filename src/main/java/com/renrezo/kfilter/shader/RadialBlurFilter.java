/*
 * Adds light streaks from the bright parts of the external texture toward a center that circles
 * over time. Each fragment marches 256 steps toward that center, summing only samples whose
 * average channel is at least 0.92. It then adds the average scaled by 10 × sliderValue to its own
 * color, with alpha forced to 1.
 */
package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * A filter that adds a radial blur of the bright parts towards a moving center.
 */
public final class RadialBlurFilter extends GlFilter {

    @Override
    public String getFragmentSource() {
        // Every step moves 1% of the remaining way, so after 256 steps 0.99^256 ≈ 0.076 of the
        // distance is left and the streak covers about 92% of it. With sliderValue 0.7, INTENSITY
        // is 7 and each bright sample adds up to 7/256 ≈ 0.027 per channel. The center x runs from
        // 0 to 0.5 and y from 0.6 to 0.9, following the cos and sin of the time in seconds.
        return  "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +
                "            uniform int kfilterTime;\n" +
                "            uniform lowp float sliderValue ;\n" +
                "            uniform lowp float sliderValue2 ;\n" +
                "            uniform lowp float sliderValue3 ;\n" +
                "            uniform lowp float frameWidth ;\n" +
                "            uniform lowp float frameHeight ;\n" +
                "            const lowp float THRESHOLD = 0.92 ;\n" +
                "\n" +
                "lowp vec3 sample(lowp vec2 uv) {\n" +
                "    lowp vec4 col = texture2D(externalTexture, uv);\n" +
                "    if((col.x+col.y+col.z)/3. < THRESHOLD) {\n" +
                "        col.xyz = vec3(0.);\n" +
                "    }\n" +
                "    return col.xyz;\n" +
                "}\n" +
                "void main()\n" +
                "{\n" +
                "    lowp float iGlobalTime = float(kfilterTime) / 1000.0;\n" +
                "    lowp vec2 U = textureCoord;\n" +
                "    lowp vec2 iResolution = vec2(1.0,1.0);\n" +
                "    lowp float INTENSITY = 10.0 *sliderValue ;  //.5\n" +
                "    lowp int SAMPLES = 256 ;\n" +
                "    lowp vec2 uv = textureCoord.xy / iResolution.xy;\n" +
                "    lowp vec4  finalR = texture2D(externalTexture, uv);\n" +
                "    lowp vec2 center = vec2(.25+.25*cos(iGlobalTime*1.5),.75+.15*sin(iGlobalTime));\n" +
                "    lowp  vec3 sum \t = vec3(0.);\n" +
                "    lowp float weight = 1. / float(SAMPLES);\n" +
                "    for(int i = 0; i < SAMPLES; i++) {\n" +

                "        sum += sample(uv);\n" +
                "\n" +
                "        lowp  vec2 dir = center-uv;\n" +
                "        uv += dir * .01;\n" +
                "    }\n" +
                "    finalR.xyz += sum * weight * INTENSITY;\n" +
                "    finalR.w    = 1.;\n" +
                "\n" +
                "    gl_FragColor = finalR ;\n" +
                "       }\n" +
                "    ";

    }

    @Override
    public GlFilter copy() {
        // The copy starts uninitialized but draws with the same shared slider levels.
        return new RadialBlurFilter();
    }


}
