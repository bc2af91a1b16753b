/*
 * Spreads rings from the frame center that both displace the external texture and add warm
 * sunlight color. Ring strength, frequency and speed come from the three sliders. Time is folded
 * with mod 5, so the rings restart every five seconds. frameWidth over frameHeight scales x so the
 * rings stay round on non-square frames.
 */
package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * A filter that draws sunlit ripples spreading from the center of the frame.
 */
public final class SunlightRippleFilter extends GlFilter {

    @Override
    public String getFragmentSource() {
        // The effect fades with distance d as (d − 1)², from 1 at the center to 0 at d = 1 and
        // beyond. With every slider at 0.7 the strength is 0.021, the frequency 35 and the speed
        // 21, so the rings are 2π/35 ≈ 0.18 apart and move outward at 21/35 = 0.6 units per
        // second. At the center addend ranges from 0 to 0.042, shifting both coordinates by up to
        // 0.0105 and adding up to 0.21 times (1, 0.91, 0.75, 1).
        return  "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +
                "            uniform int kfilterTime;\n" +
                "            uniform lowp float frameWidth ;\n" +
                "            uniform lowp float frameHeight ;\n" +
                "            const lowp vec2 iMouse = vec2(0.5,0.5);\n" +
                "           //uniform lowp vec2 iMouse ;\n" +
                "            uniform lowp float sliderValue;\n" +
                "            uniform lowp float sliderValue2;\n" +
                "            uniform lowp float sliderValue3;\n" +
                "void main() {\n" +
                "lowp float iGlobalTime = float(kfilterTime) / 1000.0;\n" +
                "    lowp vec2 U = textureCoord;\n" +
                "    lowp vec2 iResolution = vec2(1.0,1.0);\n" +
                "    lowp vec2 uv = textureCoord.xy / iResolution.xy;\n" +
                "    lowp vec2 uv1 = uv;\n" +
                "    lowp vec2 uv2 = uv;\n" +
                "    lowp float waveStrength = 0.03 *  sliderValue;  //0.02\n" +
                "    lowp float frequency = 50.0 *sliderValue2;     //30.0\n" +
                "    lowp float waveSpeed = 30.0 *sliderValue3;     //5.0  & 10.0\n" +
                "    lowp vec4  sunlightColor = vec4(1.0,0.91,0.75, 1.0);  // (1.0,0.91,0.75, 1.0)\n" +
                "    lowp float sunlightStrength = 5.0;    //5.0\n" +
                "    lowp float centerLight = 1.;\n" +
                "    lowp float oblique = .25;\n" +
                "    lowp float tempTime = mod(iGlobalTime,5.0) ;\n" +
                "    //Tweakable parameters\n" +
                "    lowp vec2 tapPoint = vec2(iMouse.x/iResolution.x,iMouse.y/iResolution.y);\n" +
                "    lowp float modifiedTime = tempTime * waveSpeed;\n" +
                "    lowp float aspectRatio = frameWidth/frameHeight ;\n" +
                "    lowp vec2 distVec = uv - tapPoint;\n" +
                "    distVec.x *= aspectRatio;\n" +
                "    lowp float distance = length(distVec);\n" +
                "    lowp float multiplier = (distance < 1.0) ? ((distance-1.0)*(distance-1.0)) : 0.0;\n" +
                "    lowp float addend = (sin(frequency*distance-modifiedTime)+centerLight) * waveStrength * multiplier;\n" +
                "    lowp vec2 newTexCoord = uv + addend*oblique;\n" +
                "    lowp vec4 colorToAdd = sunlightColor * sunlightStrength * addend;\n" +
                "    gl_FragColor = texture2D(externalTexture, newTexCoord) + colorToAdd;\n" +
                "            }\n" +
                "        ";

    }

    @Override
    public GlFilter copy() {
        // The copy holds width and height -1 until resized, and -1 over -1 gives an aspect ratio
        // of 1.
        return new SunlightRippleFilter();
    }


}
