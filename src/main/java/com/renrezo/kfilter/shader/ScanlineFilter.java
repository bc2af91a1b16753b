/*
 * Multiplies the external texture, alpha included, by animated bright and dark stripes that bulge
 * away from the center. In scan, the stripe phase grows with y plus a tenth of x, times a stripe
 * density and a bulge factor, and adds the time, so the stripes roll. main shifts the stripe
 * coordinates vertically by cos(0.4t) while sampling the texture unshifted.
 */
package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * A filter that modulates the external source with animated, bent scanlines.
 */
public final class ScanlineFilter extends GlFilter {

    @Override
    public String getFragmentSource() {
        // Brightness is |sin(...)| + 0.1, between 0.1 and 1.1, so stripes never go fully black and
        // can brighten by up to 10%. With sliderValue and sliderValue2 at 0.7 the density is 28 ±
        // 5·sin t and the bend 0.31, so bands repeat about every π/28 ≈ 0.11 in y, roughly nine
        // down the frame, and pack tighter away from the center where bulge exceeds 1.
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
                "            uniform lowp int isSpiral;\n" +
                "            const lowp vec2 iMouse = vec2(0.5,0.5);\n" +
                "            const lowp float PIXELSIZE = 1.0 ;\n" +
                "            lowp float iGlobalTime;\n" +
                "lowp vec4 scan(lowp vec2 uv, lowp float _ScanSize,lowp float _ScanBend){\n" +
                "    lowp float bulge = 1.0 +  length( uv - vec2(.5,.5) ) * _ScanBend;\n" +
                "    lowp float tempTime = mod(iGlobalTime,5.0) ;\n" +
                "    tempTime=iGlobalTime;\n" +
                "    lowp float lum = abs(sin( bulge * (uv.y + uv.x*.1)*_ScanSize + tempTime))+.1;\n" +
                "    return vec4(lum,lum,lum,lum);\n" +
                "}\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    iGlobalTime = float(kfilterTime) / 1000.0;\n" +
                "    lowp vec2 iResolution = vec2(1.0,1.0);\n" +
                "    lowp vec2 uv = textureCoord.xy / iResolution.xy;\n" +
                "    lowp float tempTime = mod(iGlobalTime,5.0) ;\n" +
                "    tempTime=iGlobalTime;\n" +
                "    gl_FragColor = scan( uv + vec2(0, cos(.4*tempTime)), (40.0 *sliderValue2)  + 5.0 * sin(tempTime), (sliderValue*0.8) -0.25) * texture2D(externalTexture, uv);\n" +
                "       }\n" +
                "    ";

    }

    @Override
    public GlFilter copy() {
        // A fresh instance; sliders are static, so the copy keeps the current look.
        return new ScanlineFilter();
    }


}
