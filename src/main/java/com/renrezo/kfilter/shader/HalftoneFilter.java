/*
 * Turns the external texture into a grid of cells, each painted with the color at its center, with
 * a shaded ring for the dot and darkened cell edges. The three sliders set cell size, dot radius
 * and edge width. It uses no time, so a still input gives a still output.
 */
package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * A halftone filter.
 */
public final class HalftoneFilter extends GlFilter {

    @Override
    public String getFragmentSource() {
        // With all sliders at 0.7 a cell is (0.7+0.01)/10 = 0.071 of the texture, about 14 across.
        // dotScaling is 0.67, so the ring lies between distances 0.0202 and 0.0238 from the cell
        // center and is scaled by 0.5 to 1.5 depending on direction, brightest toward +x,+y.
        // borderWidth is 0.91, and sdis reaches the full cell size only at its edge, so a band
        // 4.5% of the cell wide along each edge is multiplied by 0.6. An aspectRatioCal of 1.0
        // makes the y adjustments identity.
        return  "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +
                "            uniform float sliderValue;\n" +
                "            uniform float sliderValue2;\n" +
                "            uniform float sliderValue3;\n" +
                "      void main() {\n" +
                "               lowp float fractionalWidthOfPixel = (sliderValue+0.01) /10.0;\n" +
                "               lowp float aspectRatioCal = 1.0;\n" +
                "               lowp float dotScaling  = (sliderValue2*0.6)+0.25;\n" +
                "               lowp float borderWidth = (sliderValue3*0.3)+0.7;\n" +
                "               highp vec2 sampleDivisor = vec2(fractionalWidthOfPixel, fractionalWidthOfPixel / aspectRatioCal );\n" +
                "               highp vec2 samplePos = textureCoord - mod(textureCoord, sampleDivisor) + 0.5 * sampleDivisor;\n" +
                "               highp vec2 textureCoordinateToUse = vec2(textureCoord.x, (textureCoord.y * aspectRatioCal + 0.5 - 0.5 * aspectRatioCal));\n" +
                "               highp vec2 adjustedSamplePos = vec2(samplePos.x, (samplePos.y * aspectRatioCal + 0.5 - 0.5 * aspectRatioCal));\n" +
                "               highp float distanceFromSamplePoint = distance(adjustedSamplePos, textureCoordinateToUse);\n" +
                "               lowp vec4 inputColor = texture2D(externalTexture, samplePos);\n" +
                "               lowp float big = (fractionalWidthOfPixel * 0.5) * dotScaling;\n" +
                "               lowp float Small = (fractionalWidthOfPixel * 0.5) * (dotScaling-0.1);\n" +
                "               lowp float border = (fractionalWidthOfPixel * borderWidth);\n" +
                "               if(distanceFromSamplePoint<big && distanceFromSamplePoint>Small)\n" +
                "               {\n" +
                "               inputColor *= dot(vec2(0.707),normalize(textureCoordinateToUse-adjustedSamplePos))*.5+1.;\n" +
                "               }\n" +
                "               lowp vec2 delta = abs(textureCoordinateToUse-adjustedSamplePos)*2.0;\n" +
                "               lowp float sdis = max(delta.x,delta.y);\n" +
                "\n" +
                "               if(sdis > border)\n" +
                "               {\n" +
                "               inputColor *= 0.6;\n" +
                "               }\n" +
                "               gl_FragColor = inputColor;\n" +
                "       }\n" +
                "    ";

    }

    @Override
    public GlFilter copy() {
        // The copy shares the static slider levels, so it renders the same grid.
        return new HalftoneFilter();
    }


}
